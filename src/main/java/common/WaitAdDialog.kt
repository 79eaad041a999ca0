// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package common

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class WaitAdDialog(fm: FragmentManager, widthRatio: Float) : DialogFragment() {
    var listener: (() -> Unit)? = null
}
