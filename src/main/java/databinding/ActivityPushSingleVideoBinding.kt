/*
 * Holds the single pushed-video screen's views: an ExoPlayer PlayerView with a cover and play
 * icon, a banner ad container, author and count texts, and a save text. The screen fills and wires
 * them.
 */
package databinding

import ads.AdBannerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** Binding of activity_push_single_video (no variables). */
class ActivityPushSingleVideoBinding(root: View) : HandWrittenBinding(root) {
    /**
     * The view under this id must be an AdBannerView, or the cast fails when the binding is built.
     */
    @JvmField
    val bannerContainer: AdBannerView = root.findViewById(R.id.bannerContainer)
    @JvmField
    val playerView: PlayerView = root.findViewById(R.id.playerView)
    @JvmField
    val coverIv: ImageView = root.findViewById(R.id.coverIv)
    /**
     * Some field names differ from their ids: playIv, backIv and saveTv look up mPlayIv, mBackIv
     * and mSaveTv.
     */
    @JvmField
    val playIv: ImageView = root.findViewById(R.id.mPlayIv)
    @JvmField
    val backIv: ImageView = root.findViewById(R.id.mBackIv)
    @JvmField
    val avatarIv: ImageView = root.findViewById(R.id.avatarIv)
    @JvmField
    val authorTv: TextView = root.findViewById(R.id.authorTv)
    @JvmField
    val commentCountTv: TextView = root.findViewById(R.id.commentCountTv)
    @JvmField
    val likeCountTv: TextView = root.findViewById(R.id.likeCountTv)
    @JvmField
    val descriptionTv: TextView = root.findViewById(R.id.descriptionTv)
    @JvmField
    val saveTv: TextView = root.findViewById(R.id.mSaveTv)
}
