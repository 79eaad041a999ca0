/*
 * Holds the display data of one parsed task card: title, author, music, headers, cookie and the
 * list of media items it contains. Cards are built through create, copied through cloneData with a
 * possibly new loading type, and classified as photo or video from their items. Each item may also
 * point back to a card through its own cardInfo field.
 */
package com.synerix.android.downloads.db

import androidx.annotation.Keep
import com.synerix.android.downloads.bean.HomeMediaItemInfo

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
    var diggCount: Long? = 0L
) {

    companion object {
        /**
         * Arguments go to the constructor by position, so userAvatarThumb and the music fields are
         * reordered to match it. showLoadingType is always null and diggCount keeps its default of
         * 0L.
         */
        fun create(
            sourceUrl: String? = null,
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
            audioHeader: String? = null
        ) = HomeTaskCardInfo(
            sourceUrl, thumbnail, title, userId, identityId, userName, userAvatarThumb, userThumbnail, content, duration,
            musicName, musicCover, musicAuthor, mediaList, parseSource, spiderSource, cookie, null, videoHeader, audioHeader
        )

    }

    /**
     * Makes a shallow copy: the same mediaList reference is shared, so changes to its items show
     * in both cards. A non-null argument replaces the loading type: cloneData("x") sets "x", while
     * cloneData() keeps the current value.
     */
    fun cloneData(showLoadingType: String? = null): HomeTaskCardInfo {
        return HomeTaskCardInfo(
            sourceUrl, thumbnail, title, userId, identityId, userName, userAvatarThumb, userThumbnail, content, duration,
            musicName, musicCover, musicAuthor, mediaList, parseSource, spiderSource, cookie,
            showLoadingType ?: this.showLoadingType,
            videoHeader, audioHeader, diggCount
        )
    }

    /**
     * Gives false for a null or empty list. A list that mixes image and video items makes both
     * isPhoto and isVideo true.
     */
    val isPhoto: Boolean
        get() {
            this.mediaList?.let {
                return it.any { item -> item.isMultiTask }
            }
            return false
        }

    val isVideo: Boolean
        get() {
            this.mediaList?.let {
                return it.any { item -> item.isVideo }
            }
            return false
        }
}
