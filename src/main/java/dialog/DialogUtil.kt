package dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object DialogUtil {
    /** Shows [dialog] under [tag] unless the state is saved or a dialog of that tag is showing. */
    fun show(fm: FragmentManager, tag: String, dialog: DialogFragment) {
        if (fm.isStateSaved || fm.findFragmentByTag(tag) != null) return
        dialog.show(fm, tag)
    }
}
