// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package guide

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import base.DownloadGuideListener

class DownloadGuideDialog(fm: FragmentManager) : DialogFragment() {
    var from = ""
    var mediaType = ""
    var showCheckBox = false
    var isMultiple = false
    var listener: DownloadGuideListener? = null
}
