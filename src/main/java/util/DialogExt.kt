package util

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.view.WindowManager

object DialogExt {
    /** Shows [dialog] unless its activity is finishing or gone; a window that cannot be added is skipped. */
    fun showSafely(dialog: Dialog) {
        var context = dialog.context
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        try {
            dialog.show()
        } catch (e: WindowManager.BadTokenException) {
            ah.AppLogger.writer.apply { tag("DialogExt") }.w { "dialog not shown: $e" }
        }
    }
}
