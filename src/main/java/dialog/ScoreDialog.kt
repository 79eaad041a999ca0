/*
 * Builds a titled alert with a centered five-star bar. The positive button passes the whole-star
 * rating to onRated, and the negative button only dismisses.
 */
package dialog

import android.app.Activity
import android.app.AlertDialog
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.RatingBar
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** The rating dialog: "Rate" hands the stars to [onRated] and closes; [from] is the place that asks. */
class ScoreDialog(activity: Activity, private val onRated: ((Int) -> Unit)?, from: Int) : AlertDialog(activity) {
    /**
     * A step size of 1 keeps ratings whole, so toInt loses nothing: 4 stars gives 4.0 and then 4.
     */
    val ratingBar = RatingBar(activity).apply { numStars = 5; stepSize = 1f }

    init {
        setTitle(R.string.score_title)
        setView(FrameLayout(activity).apply { addView(ratingBar, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)) })
        // With a null onRated, the button still closes the dialog, because alert buttons dismiss
        // after their handler runs.
        setButton(BUTTON_POSITIVE, activity.getString(R.string.score_submit)) { _, _ -> onRated?.invoke(ratingBar.rating.toInt()) }
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.vip_close)) { d, _ -> d.dismiss() }
    }
}
