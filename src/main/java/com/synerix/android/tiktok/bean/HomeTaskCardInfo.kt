/*
 * Holds the display and download data for one parsed post as a home card: source link, author,
 * music, counters and a list of media items. Read helpers pick the first media item of a kind from
 * that list. The share-list lookup walks media kinds in a fixed preference order. A copy method
 * duplicates the card and each media item. A factory builds cards with an unknown app type and no
 * original size.
 */
package com.synerix.android.tiktok.bean

import androidx.annotation.Keep
import com.synerix.android.downloader.socialappsupport.AppType
import task.MediaTask

@Keep
class HomeTaskCardInfo(
    var sourceUrl: String? = null,
    var thumbnail: String? = null,
    var title: String? = null,
    var userId: String? = null,
    var identityId: String? = null,
    var userName: String? = null,
    var userAvatarThumb: String? = null,
    var userThumbnail: String? = null,
    var content: String? = null,
    var duration: Int? = 0,
    var musicName: String? = null,
    var musicCover: String? = null,
    var musicAuthor: String? = null,
    var mediaList: List<HomeMediaItemInfo>? = null,
    var parseSource: String? = "client",
    var spiderSource: String? = null,
    var cookie: String? = null,
    var showLoadingType: String? = null,
    var videoHeader: String? = null,
    var audioHeader: String? = null,
    var diggCount: Long? = 0,
    var originSize: String?,
    var appType: AppType = AppType.TIKTOK
) {

    /**
     * Each of these finders returns the first matching item in list order, or null when there is
     * no match or mediaList is null.
     */
    fun getAudioMedia() = mediaList?.find { it.isAudio() }

    fun getPhotoMedia() = mediaList?.find { it.isImage() }

    fun getVideoMedia() = mediaList?.find { it.isVideo() }

    /**
     * Only the first video item is checked; if its extractAudioTask is null, later video items are
     * not consulted.
     */
    fun getExtractAudio() = mediaList?.find { it.isVideo() }?.extractAudioTask

    /**
     * Comparing with true turns a null mediaList into false rather than null.
     */
    fun isVideo(): Boolean {
        return mediaList?.any { it.isVideo() } == true
    }

    /**
     * This tests isMultiTask, not isImage, so it can differ from whether getPhotoMedia finds an
     * item.
     */
    fun isPhoto(): Boolean {
        return mediaList?.any { it.isMultiTask() } == true
    }

    fun getShareTaskList(): List<MediaTask> {
        // Media kinds in order of preference for sharing
        val matchers = listOf<(HomeMediaItemInfo) -> Boolean>(
            { it.isMixMedia() },
            { it.isVideo() },
            { it.isImage() },
            { it.isAudio() }
        )
        for (matcher in matchers) {
            // Items of the current kind whose share list is empty are skipped, so a later item of
            // the same kind can still win.
            val result = mediaList?.firstNotNullOfOrNull { info ->
                if (matcher(info)) info.shareTikTaskList.takeIf { list -> list.isNotEmpty() } else null
            }
            // For example, a mixed item with no share tasks and a video item with two tasks yields
            // the video's two tasks.
            if (!result.isNullOrEmpty()) {
                return result
            }
        }
        return emptyList()
    }

    /**
     * A null argument keeps the current showLoadingType, so a clone cannot clear it through this
     * call.
     */
    fun cloneData(showLoadingType: String? = null) = HomeTaskCardInfo(
        sourceUrl = sourceUrl,
        thumbnail = thumbnail,
        title = title,
        userId = userId,
        identityId = identityId,
        userName = userName,
        userAvatarThumb = userAvatarThumb,
        userThumbnail = userThumbnail,
        content = content,
        duration = duration,
        musicName = musicName,
        musicAuthor = musicAuthor,
        musicCover = musicCover,
        mediaList = mediaList?.map { it.copy() }?.toList(),
        parseSource = parseSource,
        spiderSource = spiderSource,
        cookie = cookie,
        showLoadingType = showLoadingType ?: this@HomeTaskCardInfo.showLoadingType,
        videoHeader = videoHeader,
        audioHeader = audioHeader,
        diggCount = diggCount,
        originSize = originSize,
        appType = appType,
    )

    companion object {
        fun create(
            sourceUrl: String?,
            thumbnail: String? = null,
            title: String? = null,
            userId: String? = null,
            identityId: String? = null,
            userName: String? = null,
            userThumbnail: String? = null,
            userAvatarThumb: String? = null,
            content: String? = null,
            duration: Int? = 0,
            mediaList: ArrayList<HomeMediaItemInfo>? = null,
            parseSource: String? = "client",
            spiderSource: String? = null,
            cookie: String? = null,
            musicName: String? = null,
            musicAuthor: String? = null,
            musicCover: String? = null,
            videoHeader: String? = null,
            audioHeader: String? = null,
            diggCount: Long? = 0,
            appType: AppType = AppType.UNKNOWN
        ): HomeTaskCardInfo {
            // The first 17 arguments are positional and must match the constructor order.
            // showLoadingType is left null, and originSize is set to null.
            return HomeTaskCardInfo(
                sourceUrl,
                thumbnail,
                title,
                userId,
                identityId,
                userName,
                userAvatarThumb,
                userThumbnail,
                content,
                duration,
                musicName,
                musicCover,
                musicAuthor,
                mediaList,
                parseSource,
                spiderSource,
                cookie,
                videoHeader = videoHeader,
                audioHeader = audioHeader,
                diggCount = diggCount,
                originSize = null,
                appType = appType
            )
        }
    }
}
