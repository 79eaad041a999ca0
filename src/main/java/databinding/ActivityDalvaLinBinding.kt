/*
 * Finds the download-recommend screen's back view and Compose host, and holds the
 * DownloadViewModel that the screen sets.
 */
package databinding

import android.view.View
import androidx.compose.ui.platform.ComposeView
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R
import viewmodel.DownloadViewModel

/** Binding of activity_download_recommend. */
class ActivityDalvaLinBinding(root: View) : HandWrittenBinding(root) {
    @JvmField
    val ivBack: View = root.findViewById(R.id.iv_back)
    @JvmField
    val composeView: ComposeView = root.findViewById(R.id.compose_view)
    /**
     * Stays null until the screen assigns it. Assigning it redraws nothing.
     */
    @JvmField
    var viewModel: DownloadViewModel? = null
}
