/*
 * Builds an alert dialog whose message names mediaType and whose confirm button runs listener. The
 * button reads download-all when isMultiple is set and download-one otherwise.
 */
package guide

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import base.DownloadGuideListener
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** Tells where downloads go; confirming downloads the item (all of the card's when [isMultiple]). */
class DownloadGuideDialog(fm: FragmentManager) : DialogFragment() {
    var from = ""
    var mediaType = ""
    var showCheckBox = false
    var isMultiple = false
    var listener: DownloadGuideListener? = null

    /**
     * The fields are read when the dialog is created, so they must be set before it is shown.
     * Cancel only closes the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(getString(R.string.download_guide, mediaType))
        .setPositiveButton(if (isMultiple) R.string.download_all else R.string.download_one) { _, _ -> listener?.invoke() }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
}
