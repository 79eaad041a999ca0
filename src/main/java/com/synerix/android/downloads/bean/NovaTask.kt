package com.synerix.android.downloads.bean

/** One download task of the list: a stored media row with its file state. */
class NovaTask {
    var taskId: Long = 0L
    var mimeType: String = ""
    var sourceUrl: String? = null
    var fromUrl: String? = null
    var duration: Int = 0
    var thumbnailUrl: String = ""
    var name: String = ""
    var img: Boolean = false
    var mediaUrl: String = ""
    var hasVisited: Boolean = false
    var audioTask: NovaTask? = null
    var status: Int = DownloadStatus.STATE_OTHER.value
    var bytesSoFar: Long = 0L
    var totalSize: Long = 0L
    var localUri: String? = null
    var mergeSuccess: Boolean = false

    /** A video downloaded with a separate audio track forms a group of two tasks. */
    fun isGroupTask(): Boolean = audioTask != null
}
