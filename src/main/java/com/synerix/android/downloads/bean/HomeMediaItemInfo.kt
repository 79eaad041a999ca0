/*
 * Describes one downloadable media item from a source link: its type, download URL, progress
 * sizes, optional card and parse details. Two derived flags sort items by the mediaType string.
 */
package com.synerix.android.downloads.bean

import androidx.annotation.Keep
import com.synerix.android.downloads.db.HomeTaskCardInfo

@Keep
class HomeMediaItemInfo(
    val sourceUrl: String,
    var mediaType: String = "video",
    var mediaDownloadUrl: String? = null,
    var downloadStatus: String = "",
    var totalSize: Long = 0L,
    var curSize: Long = 0L,
    var parseSource: String? = "client",
    var spiderSource: String? = null,
    var images: List<String>? = null,
    var cardInfo: HomeTaskCardInfo? = null,
    var parseSize: Long = 0,
    var parseDuration: Int = 0
) {
    /**
     * Only "image" and "image_no_water" count here. Any other value, video types included, gives
     * false.
     */
    val isMultiTask: Boolean
        get() = mediaType == "image" || mediaType == "image_no_water"
    val isVideo: Boolean
        get() = mediaType == "video" || mediaType == "video_no_water"
}
