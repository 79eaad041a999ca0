// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package feedback

import androidx.fragment.app.FragmentActivity
import playissue.PlayIssueDialog

object DialogLauncher {
    fun show(dialog: PlayIssueDialog, activity: FragmentActivity) {}
}
