/*
 * Shows the given reasons as a multiple-choice list. On submit it logs which reasons were ticked,
 * together with the origin and the source and media urls.
 */
package playissue

import analytics.EventAgent
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

class IssueReason(val key: String, @StringRes val textRes: Int)

/** Asks what went wrong with a media; the chosen reasons' keys are logged as "play_issue_submit". */
class PlayIssueDialog(
    private val title: String, private val from: String, private val sourceUrl: String, private val mediaUrl: String,
    private val reasons: ArrayList<IssueReason>, extra: Any?
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Holds one flag per reason in list order, updated on each tick so submit can read them.
        val checked = BooleanArray(reasons.size)
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMultiChoiceItems(reasons.map { getString(it.textRes) }.toTypedArray(), checked) { _, i, on -> checked[i] = on }
            .setPositiveButton(R.string.submit) { _, _ ->
                val keys = reasons.filterIndexed { i, _ -> checked[i] }.joinToString(",") { it.key }
                // Keys are comma-joined in list order, so ticked reasons with keys lag and blur
                // give "lag,blur". Nothing ticked logs an empty string.
                EventAgent.logEvent("play_issue_submit", bundleOf("from" to from, "reasons" to keys, "source_url" to sourceUrl, "media_url" to mediaUrl))
            }
            .create()
    }
}
