// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package permission

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import base.PermissionDialogListener

class SystemSettingPermissionDialog(fm: FragmentManager, widthRatio: Float) : DialogFragment() {
    var from = ""
    var listener: PermissionDialogListener? = null
}
