/*
 * Holds the media items of one card, one slot per kind, plus flags that gate the ringtone and
 * wallpaper popups. bindCardItemInfo fills the slots from each item's mediaType, and the getters
 * then choose among the filled slots by a fixed priority. All fields are mutable, so results
 * depend on what has been bound so far.
 */
package com.synerix.android.tiktok.model

import androidx.annotation.Keep

import com.synerix.android.tiktok.bean.HomeMediaItemInfo

import ed.ShareTask

import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

@Keep
data class MediaOptionButtonModel(
    var couldShareNoWater: Boolean = true,
    var showWallpaperPop: Boolean = false,
    var showRingtonePop: Boolean = false,
    var shareTask: List<ShareTask>? = null,

    //音频数据实例
    var audioItem: HomeMediaItemInfo? = null,

    //视频数据实例
    var videoItem: HomeMediaItemInfo? = null,

    //图片数据实例
    var imageItem: HomeMediaItemInfo? = null,

    //混合媒体数据实例
    var mixItem: HomeMediaItemInfo? = null,
) {

    //判断音频/视频/图片是否存在
    private fun haveAudioData() = audioItem != null
    /**
     * Only video or image counts for wallpaper; audio and mixed items do not.
     */
    private fun haveVideoOrImageData() = videoItem != null || imageItem != null

    /**
     * 可以展示铃声弹窗
     * @return true:可以展示铃声弹窗
     */
    fun couldShowRingtonePop() = haveAudioData() && showRingtonePop

    /**
     * 可以展示壁纸弹窗
     * @return true:可以展示壁纸弹窗
     */
    fun couldShowWallpaperPop() = haveVideoOrImageData() && showWallpaperPop


    /**
     * An unmatched mediaType changes nothing. Binding a second item of the same kind replaces the
     * first, for example a later "video_no_water" item overwrites the video slot.
     */
    fun bindCardItemInfo(itemInfo: HomeMediaItemInfo) {
        when (itemInfo.mediaType) {
            "video", "video_no_water" -> videoItem = itemInfo
            "audio" -> audioItem = itemInfo
            "image", "image_no_water" -> imageItem = itemInfo
            "mix_media" -> mixItem = itemInfo
        }
    }

    /**
     * Priority is mix, then video, then image, then audio. With video and audio both bound it
     * returns the video item, and it returns null when nothing is bound.
     */
    fun getMediaItem() = mixItem ?: videoItem ?: imageItem ?: audioItem


    fun getWallpaperItem(): HomeMediaItemInfo? {
        return videoItem ?: imageItem
    }

    /**
     * Returns null exactly when getWallpaperItem does, when neither a video nor an image is bound.
     */
    fun wallpaperContent(): Int? =
        if (videoItem != null) {
            R.string.text_set_wallpaper
        } else if (imageItem != null) {
            R.string.text_set_wallpaper
        } else null

}
