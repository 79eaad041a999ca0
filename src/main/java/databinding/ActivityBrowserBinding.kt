/*
 * Looks up the browser screen's back, refresh and search views once, when the binding is built.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** Binding of activity_browser: the top bar's views. */
class ActivityBrowserBinding(root: View) : HandWrittenBinding(root) {
    /**
     * Each id must exist in the layout, or building the binding fails right away.
     */
    @JvmField
    val ivBack: ImageView = root.findViewById(R.id.ivBack)
    @JvmField
    val ivRefresh: ImageView = root.findViewById(R.id.ivRefresh)
    @JvmField
    val etSearch: EditText = root.findViewById(R.id.etSearch)
}
