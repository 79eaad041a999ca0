package vd

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.synerix.android.downloads.bean.DownloadStatus
import com.synerix.android.downloads.db.DownloadRecord
import com.synerix.android.downloads.db.MediaInfoDatabase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The downloading history: the app's downloads (in progress and done, newest first, read again each second),
 * the playlist of the finished ones that are not images, the player, whether the full app is installed, and
 * whether the page is ready.
 */
class c(app: Application) : AndroidViewModel(app) {

    /** What the player plays. */
    class PlayerSnapshot(app: Application) {
        val player: ExoPlayer by lazy { ExoPlayer.Builder(app).build() }
        var playing by mutableStateOf<DownloadRecord?>(null)
    }

    private val dao = MediaInfoDatabase.a.a(app).downloadRecordDao()
    val e = MutableStateFlow<List<DownloadRecord>>(emptyList())
    val d = MutableStateFlow<List<DownloadRecord>>(emptyList())
    val f = MutableStateFlow(false)
    val g = PlayerSnapshot(app)
    val h: StateFlow<Boolean> = MutableStateFlow(false).also { ready ->
        show(dao.getAll())
        ready.value = true
        viewModelScope.launch {
            while (true) {
                delay(1000)
                show(withContext(Dispatchers.IO) { dao.getAll() })
            }
        }
    }

    private fun show(records: List<DownloadRecord>) {
        e.value = records
        d.value = records.filter { it.status == DownloadStatus.DOWNLOAD_COMPLETE.value && it.localUri != null && it.mediaType != "image" }
        f.value = runCatching { getApplication<Application>().packageManager.getPackageInfo(FULL_APP, 0) }.isSuccess
    }

    /** Opens the full app's store page while it is not installed. */
    fun p() {
        if (f.value) return
        getApplication<Application>().startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$FULL_APP")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Plays the finished downloads from [item] on. */
    fun onPlay(item: DownloadRecord) {
        val list = d.value
        g.player.setMediaItems(list.map { MediaItem.fromUri(Uri.fromFile(File(it.localUri))) }, list.indexOfFirst { it.id == item.id }.coerceAtLeast(0), 0)
        g.player.prepare()
        g.player.play()
        g.playing = item
    }

    override fun onCleared() {
        if (g.playing != null) g.player.release()
    }

    companion object {
        /** The package of the full app (the family name the app's own broadcasts use). */
        const val FULL_APP = "tiktok.video.downloader.nowatermark.tiktokdownload"
    }
}
