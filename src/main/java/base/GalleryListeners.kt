package base

import adicon.AdIconHelper
import android.app.Activity
import android.view.View
import android.widget.Toast
import com.synerix.android.downloads.RecordDownloader
import com.synerix.android.downloads.bean.DownloadStatus
import com.synerix.android.downloads.db.DownloadRecord
import com.synerix.android.tiktok.ui.activity.PostGalleryDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** The gallery screen's clicks: 0 saves all the post's images, 1 (an image) shows or hides the overlays. */
class GalleryClickListener(private val activity: Activity, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val screen = activity as PostGalleryDetailActivity
        when (which) {
            0 -> screen.saveImages(true)
            1 -> screen.binding?.run {
                val to = if (contentLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                contentLayout.visibility = to
                previewTopBar.visibility = to
            }
        }
    }
}

/** Taps on the text panel stop there (they do not reach the images). */
class ContentClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}

/** Hides the top bar's ad icon place when no icon ad shows. */
class GalleryAdListener(private val activity: Activity) : AdIconHelper.Listener {
    override fun onNoAd() {
        (activity as PostGalleryDetailActivity).binding?.previewTopBar?.binding?.flAd?.visibility = View.GONE
    }
}

/** Saves the post's images through the app's download path: all of them, or the page on screen; then tells how many. */
fun PostGalleryDetailActivity.saveImages(all: Boolean) {
    val info = galleryInfo ?: return
    val page = if (currentPage == -1) selectIndex else currentPage
    val links = info.linkInfos.withIndex().filter { all || it.index == page }
    val source = intent.getStringExtra("source_url") ?: ""
    val post = info.postInfo
    GlobalScope.launch(Dispatchers.IO) {
        val saved = links.count { (index, link) ->
            RecordDownloader.download(applicationContext, DownloadRecord().apply {
                sourceUrl = source
                downloadUrl = link.url
                thumbnail = link.url
                userName = post?.authorName
                userAvatar = post?.avatarUrl
                content = post?.description
                mediaIndex = index
                mediaType = "image"
                createTime = System.currentTimeMillis()
            }).status == DownloadStatus.DOWNLOAD_COMPLETE.value
        }
        runOnUiThread { Toast.makeText(applicationContext, getString(R.string.gallery_saved, saved), Toast.LENGTH_SHORT).show() }
    }
}
