package repository

import com.synerix.android.downloader.downloading.data.LoadingState
import com.synerix.android.downloads.RecordDownloader
import com.synerix.android.downloads.bean.DownloadStatus
import com.synerix.android.downloads.db.DownloadRecord
import com.synerix.android.tiktok.App
import okhttp3.HttpUrl.Companion.toHttpUrl
import task.MediaTask
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** The media download tasks by url; each downloads into the app's download folder. */
object TaskRepository {
    private val tasks = ConcurrentHashMap<String, MediaTask>()

    fun getTask(url: String?): MediaTask? = url?.let { tasks[it] }

    fun getExtractAudioTask(url: String?): MediaTask? = url?.let { tasks["audio:$it"] }

    /** Blocking: fetches [url] through the app's download path (a stored DownloadRecord) and returns its task. */
    fun download(url: String): MediaTask {
        val name = url.toHttpUrl().pathSegments.last()
        val task = MediaTask(url)
        tasks[url] = task
        task.state = LoadingState.DOWNLOADING
        // RecordDownloader names the file (<id>_<name>), so two urls of one file name keep a file each.
        val record = RecordDownloader.download(App.context, DownloadRecord().apply { downloadUrl = url; title = name })
        task.file = record.localUri?.let(::File)
        task.totalSize = task.file?.length() ?: 0L
        task.state = if (record.status == DownloadStatus.DOWNLOAD_COMPLETE.value) LoadingState.DOWNLOAD_SUCCESS else LoadingState.DOWNLOAD_FAIL
        return task
    }
}
