// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object DialogUtil {
    fun show(fm: FragmentManager, tag: String, dialog: DialogFragment) {}
}
