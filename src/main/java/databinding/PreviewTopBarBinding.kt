/*
 * A plain holder, not a ViewDataBinding, that finds the bar's back, share and ad container views
 * inside root.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** Views of layout preview_top_bar. */
class PreviewTopBarBinding(val root: View) {
    @JvmField
    val ivBack: View = root.findViewById(R.id.ivBack)
    @JvmField
    val ivShare: View = root.findViewById(R.id.ivShare)
    /**
     * Typed as FrameLayout, so an ad view can be added into it.
     */
    @JvmField
    val flAd: FrameLayout = root.findViewById(R.id.flAd)
}
