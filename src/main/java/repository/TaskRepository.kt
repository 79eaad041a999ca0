package repository

import android.os.Environment
import com.synerix.android.downloader.downloading.data.LoadingState
import com.synerix.android.tiktok.App
import com.synerix.android.tiktok.parse.MediaParser
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import task.MediaTask
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** The media download tasks by url; each downloads into the app's download folder. */
object TaskRepository {
    private val tasks = ConcurrentHashMap<String, MediaTask>()

    val allTasks: Collection<MediaTask> get() = tasks.values

    fun getTask(url: String?): MediaTask? = url?.let { tasks[it] }

    fun getExtractAudioTask(url: String?): MediaTask? = url?.let { tasks["audio:$it"] }

    /** Blocking: fetches [url] into the download folder and returns its task. */
    fun download(url: String): MediaTask {
        val dir = App.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val task = MediaTask(url, File(dir, url.toHttpUrl().pathSegments.last()))
        tasks[url] = task
        task.state = LoadingState.DOWNLOADING
        val ok = runCatching {
            MediaParser.http.newCall(Request.Builder().url(url).build()).execute().use { reply ->
                check(reply.isSuccessful) { "HTTP ${reply.code}" }
                reply.body!!.byteStream().use { input -> task.file.outputStream().use { input.copyTo(it) } }
            }
        }.isSuccess
        task.totalSize = task.file.length()
        task.state = if (ok) LoadingState.DOWNLOAD_SUCCESS else LoadingState.DOWNLOAD_FAIL
        return task
    }
}
