/*
 * Describes one parsed media item and maps it onto download tasks looked up in TaskRepository. The
 * mediaType string chooses the branch: mix media gathers video tasks plus the first image's task,
 * while audio, image and video look up one task keyed by mediaDownloadUrl. Every derived property
 * queries the repository again on each access.
 */
package com.synerix.android.tiktok.bean

import androidx.annotation.Keep
import com.synerix.android.downloader.downloading.data.LoadingState
import media.MediaItem
import repository.TaskRepository
import state.loadingStateOf
import task.MediaTask
import type.MediaType

@Keep
data class HomeMediaItemInfo(
    val sourceUrl: String,
    @MediaType var mediaType: String = "video",
    var mediaDownloadUrl: String? = null,
    var downloadStatus: String = "",
    var totalSize: Long = 0,
    var curSize: Long = 0,
    var parseSource: String? = "client",
    var spiderSource: String? = null,
    var images: List<String>? = null,
    var medias: List<MediaItem>? = null,
    var cardInfo: HomeTaskCardInfo? = null,
    var width: Int = 0,
    var height: Int = 0,
    var parseSize: Long = 0,
    var parseDuration: Int = 0,
    var videoDefinition: String? = null
) {

    /**
     * An unrecognised mediaType, or a lookup that finds no task, gives an empty list.
     */
    val tikTaskList: List<MediaTask>
        get() = when {
            isMixMedia() -> getAllTikTasksForMix()
            isAudio() -> TaskRepository.getTask(mediaDownloadUrl)?.let { listOf(it) }
                ?: emptyList()
            isImage() || isVideo() -> TaskRepository.getTask(mediaDownloadUrl)?.let { listOf(it) }
                ?: emptyList()
            else -> emptyList()
        }

    /**
     * Only tasks in DOWNLOAD_SUCCESS remain; for example, three tasks with two finished yield two.
     */
    val shareTikTaskList: List<MediaTask>
        get() = tikTaskList.filter { loadingStateOf(it) == LoadingState.DOWNLOAD_SUCCESS }

    /** Media tasks first, followed by the task of the first image. */
    private fun getAllTikTasksForMix(): List<MediaTask> {
        val image = images?.firstOrNull()?.let {
            TaskRepository.getTask(it)
        }
        // Non-video medias are skipped, and mapNotNull drops videos with no repository task.
        val videos = medias?.filter {
            it.isVideo()
        }?.mapNotNull {
            TaskRepository.getTask(it.url)
        } ?: emptyList()
        return videos + (image?.let { listOf(it) } ?: emptyList())
    }

    /**
     * Null for every non-video type; otherwise the repository's extract-audio task for
     * mediaDownloadUrl.
     */
    val extractAudioTask: MediaTask?
        get() = if (isVideo()) {
            TaskRepository.getExtractAudioTask(mediaDownloadUrl)
        } else null

    fun isMultiTask(): Boolean = mediaType == "image" || mediaType == "image_no_water"

    fun isMixMedia(): Boolean = mediaType == "mix_media"

    fun isImage(): Boolean = mediaType == "image" || mediaType == "image_no_water"
    fun isVideo(): Boolean =
        mediaType == "video" || mediaType == "video_no_water" || mediaType == "fhd_video"

    fun isAudio(): Boolean = mediaType == "audio"

    /**
     * The downloadStatus string wins first; if no task exists, null never equals DOWNLOAD_SUCCESS,
     * so the result is false.
     */
    fun isComplete(): Boolean = downloadStatus == "COMPLETED" ||
        TaskRepository.getTask(mediaDownloadUrl)?.let { loadingStateOf(it) } == LoadingState.DOWNLOAD_SUCCESS
}
