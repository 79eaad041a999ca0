/*
 * Shows a PlayIssueDialog through DialogUtil under a fixed tag, so a second one is skipped while
 * one is showing or after the state is saved.
 */
package feedback

import androidx.fragment.app.FragmentActivity
import dialog.DialogUtil
import playissue.PlayIssueDialog

object DialogLauncher {
    fun show(dialog: PlayIssueDialog, activity: FragmentActivity) = DialogUtil.show(activity.supportFragmentManager, "PlayIssueDialog", dialog)
}
