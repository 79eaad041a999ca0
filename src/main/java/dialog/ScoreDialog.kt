package dialog

import analytics.EventAgent
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.Toast
import androidx.core.os.bundleOf
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/**
 * The rating dialog: 4 or 5 stars open the app's store page, fewer thank the user. [onRated] gets the
 * stars; [from] is the place that asks, logged with "score_show".
 */
class ScoreDialog(private val activity: Activity, private val onRated: ((Int) -> Unit)?, private val from: Int) :
    AlertDialog(activity) {
    val ratingBar = RatingBar(activity).apply { numStars = 5; stepSize = 1f }

    init {
        setTitle(R.string.score_title)
        setView(FrameLayout(activity).apply { addView(ratingBar, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)) })
        setButton(BUTTON_POSITIVE, activity.getString(R.string.score_submit)) { _, _ -> rate(ratingBar.rating.toInt()) }
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.vip_close)) { d, _ -> d.dismiss() }
    }

    override fun onStart() {
        super.onStart()
        EventAgent.logEvent("score_show", bundleOf("from" to from))
    }

    private fun rate(stars: Int) {
        onRated?.invoke(stars)
        if (stars >= 4) {
            runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))) }
        } else {
            Toast.makeText(activity, R.string.score_thanks, Toast.LENGTH_SHORT).show()
        }
    }
}
