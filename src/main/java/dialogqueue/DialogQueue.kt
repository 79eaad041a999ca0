package dialogqueue

import android.app.Dialog
import util.DialogExt

/** Shows one dialog at a time: a dialog queued while another shows waits until that one closes. */
object DialogQueue {
    private val waiting = ArrayDeque<Dialog>()
    private var showing: Dialog? = null

    @JvmStatic
    fun show(dialog: Dialog) {
        waiting.addLast(dialog)
        if (showing?.isShowing != true) next()
    }

    private fun next() {
        showing = null
        while (showing == null) {
            val dialog = waiting.removeFirstOrNull() ?: return
            dialog.setOnDismissListener { next() }
            DialogExt.showSafely(dialog)
            if (dialog.isShowing) showing = dialog
        }
    }
}
