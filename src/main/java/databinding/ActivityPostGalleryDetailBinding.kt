/*
 * Looks up the gallery detail views once. The screen fills and wires them itself, since this
 * binding has no variables.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import com.synerix.android.tiktok.ui.view.PreviewTopBar
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** Binding of layout activity_post_gallery_detail (written by hand: no data-binding compiler here). */
class ActivityPostGalleryDetailBinding(root: View) : HandWrittenBinding(root) {
    @JvmField val viewPager: ViewPager2 = root.findViewById(R.id.viewPager)
    @JvmField val tvIndicator: AppCompatTextView = root.findViewById(R.id.tvIndicator)
    @JvmField val ivAvatar: AppCompatImageView = root.findViewById(R.id.ivAvatar)
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)
    @JvmField val tvContent: TextView = root.findViewById(R.id.tvContent)
    @JvmField val contentLayout: View = root.findViewById(R.id.contentLayout)
    /**
     * Both buttons are typed as plain View, so only clicks and visibility are reachable without a
     * cast.
     */
    @JvmField val btnPrimary: View = root.findViewById(R.id.btnPrimary)
    @JvmField val btnSecondary: View = root.findViewById(R.id.btnSecondary)
    /**
     * Typed as PreviewTopBar, so the screen can reach its back and share setters and its own
     * binding, including the ad container.
     */
    @JvmField val previewTopBar: PreviewTopBar = root.findViewById(R.id.previewTopBar)
}
