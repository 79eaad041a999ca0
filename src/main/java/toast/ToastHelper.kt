package toast

import android.widget.Toast

/** Shows the app's toasts; callers catch what showing throws. */
object ToastHelper {
    @JvmStatic
    fun show(toast: Toast) = toast.show()
}
