package databinding

import android.view.View
import androidx.compose.ui.platform.ComposeView
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** Binding of layout activity_vip_guid (written by hand: no data-binding compiler here). */
class ActivityVipGuidBinding(component: Any?, root: View) : HandWrittenBinding(root, component) {
    @JvmField
    val composeView: ComposeView = root.findViewById(R.id.composeView)
}
