/*
 * A Compose screen for the download history. The header row calls onBack, the player and its
 * caption appear only while playerSnapshot has a playing record, and the install button shows
 * while installState is false. Until isScreenReady is true the list is skipped. After that, each
 * record gets a row with its name, a status label, a bar while it is running with a known size,
 * and a play button when its id is in playlist.
 */
package com.synerix.android.tiktok.downloadinghistory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ui.PlayerView
import com.synerix.android.downloads.bean.DownloadStatus
import com.synerix.android.downloads.db.DownloadRecord
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/**
 * The downloading history (tab [page]): a back arrow, the player while it plays, the downloads with their
 * progress and status (the finished ones in [playlist] playable), and the full app's offer while it is not installed.
 */
@Composable
fun DownloadingHistoryPage(
    page: Int,
    downloadStates: List<DownloadRecord>,
    playlist: List<DownloadRecord>,
    playerSnapshot: vd.DownloadingHistoryViewModel.PlayerSnapshot,
    installState: Boolean,
    onInstallFullApk: () -> Unit,
    onPlay: (DownloadRecord) -> Unit,
    isScreenReady: Boolean,
    onBack: () -> Unit,
) {
    Column(Modifier.fillMaxSize().background(Color.White)) {
        Row(Modifier.fillMaxWidth().clickable(onClick = onBack).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.ArrowBack, null)
            Text(stringResource(R.string.downloads_title), Modifier.padding(start = 12.dp), fontSize = 20.sp)
        }
        playerSnapshot.playing?.let { playing ->
            AndroidView({ PlayerView(it).apply { player = playerSnapshot.player } }, Modifier.fillMaxWidth().height(200.dp))
            // The caption uses the title, else the fileName, else an empty name.
            Text(stringResource(R.string.download_playing, playing.title ?: playing.fileName.orEmpty()), Modifier.padding(8.dp))
        }
        if (!installState) {
            TextButton(onInstallFullApk) { Text(stringResource(R.string.install_full_app)) }
        }
        // This returns from the Column's lambda only, so the header, player and install offer
        // above still show while the list waits.
        if (!isScreenReady) return@Column
        // The empty message sits above a LazyColumn that then has no items.
        if (downloadStates.isEmpty()) Text(stringResource(R.string.downloads_empty), Modifier.padding(16.dp), Color.Gray)
        LazyColumn(Modifier.fillMaxSize()) {
            // Keying by id ties each row to its record as the list changes. Ids must be unique,
            // because duplicate keys make LazyColumn throw.
            items(downloadStates, key = { it.id }) { record ->
                Row(Modifier.fillMaxWidth().padding(12.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        // Falls back from title to fileName, then to downloadUrl, which is never
                        // null.
                        Text(record.title ?: record.fileName ?: record.downloadUrl, maxLines = 1)
                        Text(status(record), fontSize = 12.sp, color = Color.Gray)
                        // The size check avoids dividing by zero. For example, 3 MB of 12 MB gives
                        // a bar at 0.25.
                        if (record.status == DownloadStatus.STATE_RUNNING.value && record.totalSize > 0) {
                            LinearProgressIndicator({ record.curSize.toFloat() / record.totalSize }, Modifier.fillMaxWidth())
                        }
                    }
                    /**
                     * Matches by id rather than by object, so playlist may hold other instances of
                     * the same row.
                     */
                    if (playlist.any { it.id == record.id }) {
                        TextButton({ onPlay(record) }) { Text(stringResource(R.string.download_play)) }
                    }
                }
            }
        }
    }
}

/**
 * Maps a record's status to a label. Any status other than complete, failed or cancelled shows a
 * percentage. For example, 512 of 2048 bytes gives 25, and an unknown total gives 0.
 */
@Composable
private fun status(record: DownloadRecord) = when (record.status) {
    DownloadStatus.DOWNLOAD_COMPLETE.value -> stringResource(R.string.download_done)
    // Failed and cancelled downloads share one label.
    DownloadStatus.STATE_FAIL.value, DownloadStatus.STATE_CANCEL.value -> stringResource(R.string.download_failed)
    else -> stringResource(R.string.download_running, if (record.totalSize > 0) (record.curSize * 100 / record.totalSize).toInt() else 0)
}
