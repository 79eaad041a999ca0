/*
 * A click listener that finishes the activity it was given, whichever view was clicked.
 */
package dialog

import android.app.Activity
import android.view.View

/** Back: closes the screen. */
class BackClickListener(private val activity: Activity, kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = activity.finish()
}
