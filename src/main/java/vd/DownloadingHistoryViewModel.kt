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
class DownloadingHistoryViewModel(app: Application) : AndroidViewModel(app) {

    /** What the player plays. */
    class PlayerSnapshot(app: Application) {
        val player: ExoPlayer by lazy { ExoPlayer.Builder(app).build() }
        var playing by mutableStateOf<DownloadRecord?>(null)
    }

    private val dao = MediaInfoDatabase.holder.get(app).downloadRecordDao()
    val downloads = MutableStateFlow<List<DownloadRecord>>(emptyList())
    val playlist = MutableStateFlow<List<DownloadRecord>>(emptyList())
    val installed = MutableStateFlow(false)
    val playerSnapshot = PlayerSnapshot(app)
    val ready: StateFlow<Boolean> = MutableStateFlow(false).also { state ->
        show(dao.getAll())
        state.value = true
        viewModelScope.launch {
            while (true) {
                delay(1000)
                show(withContext(Dispatchers.IO) { dao.getAll() })
            }
        }
    }

    private fun show(records: List<DownloadRecord>) {
        downloads.value = records
        playlist.value = records.filter { it.status == DownloadStatus.DOWNLOAD_COMPLETE.value && it.localUri != null && it.mediaType != "image" }
        installed.value = runCatching { getApplication<Application>().packageManager.getPackageInfo(FULL_APP, 0) }.isSuccess
    }

    /** Opens the full app's store page while it is not installed. */
    fun installFullApp() {
        if (installed.value) return
        getApplication<Application>().startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$FULL_APP")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Plays the finished downloads from [item] on. */
    fun onPlay(item: DownloadRecord) {
        val list = playlist.value
        playerSnapshot.player.setMediaItems(list.map { MediaItem.fromUri(Uri.fromFile(File(it.localUri))) }, list.indexOfFirst { it.id == item.id }.coerceAtLeast(0), 0)
        playerSnapshot.player.prepare()
        playerSnapshot.player.play()
        playerSnapshot.playing = item
    }

    override fun onCleared() {
        if (playerSnapshot.playing != null) playerSnapshot.player.release()
    }

    companion object {
        /** The package of the full app (the family name the app's own broadcasts use). */
        const val FULL_APP = "tiktok.video.downloader.nowatermark.tiktokdownload"
    }
}
