package androidx.fragment.app

import android.text.method.ScrollingMovementMethod
import android.widget.TextView

/** Runnables shared by the screens; [which] picks the action on [view] for [owner]. */
class ViewRunnable(private val which: Int, private val view: Any, private val owner: Any) : Runnable {
    override fun run() {
        when (which) {
            // A text longer than its lines scrolls.
            19 -> (view as TextView).run { if (lineCount > maxLines) movementMethod = ScrollingMovementMethod.getInstance() }
        }
    }
}
