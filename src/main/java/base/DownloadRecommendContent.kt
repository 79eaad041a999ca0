/*
 * Renders the download screen in Compose from DownloadViewModel's flows, collected against the
 * given owner so that updates pause while it is below STARTED. Download buttons call back into the
 * view model, and apply buttons emit events onto its event hub. Tapping a recommended post starts
 * DalvaLinActivity again with that post's url. Thumbnails are ImageViews hosted in AndroidView and
 * loaded by Glide.
 */
package base

import android.graphics.Color
import android.net.Uri
import android.graphics.drawable.ColorDrawable
import android.text.format.Formatter
import android.widget.ImageView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bumptech.glide.Glide
import com.synerix.android.tiktok.ui.activity.DalvaLinActivity
import event.DownloadEvent
import repository.TaskRepository
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R
import viewmodel.DownloadViewModel

/** The screen: parsing progress, the parsed card with a download button per media, the user's other posts. */
@Composable
fun DownloadRecommendContent(vm: DownloadViewModel, activity: DalvaLinActivity, owner: LifecycleOwner) {
    val card by vm.taskCard.collectAsStateWithLifecycle(lifecycleOwner = owner)
    val parsing by vm.isParsing.collectAsStateWithLifecycle(lifecycleOwner = owner)
    val posts by vm.recommendList.collectAsStateWithLifecycle(lifecycleOwner = owner)
    // The value is read only so that each tick recomposes the screen; the rows then re-check
    // isComplete and the task repository, which are not observed in any other way.
    vm.downloadTick.collectAsStateWithLifecycle(lifecycleOwner = owner).value
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (parsing) Text(stringResource(R.string.parsing_link))
        card?.let { c ->
            Picture(c.thumbnail, 160.dp)
            Text(c.title.orEmpty(), style = MaterialTheme.typography.titleMedium)
            // Falls back to the user id, so the handle reads "@" alone when both are null.
            Text("@" + (c.userName ?: c.userId.orEmpty()))
            c.mediaList?.forEach { m ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Complete items show their total size, formatted as a short human-readable
                    // size.
                    val state = if (m.isComplete()) stringResource(R.string.task_complete, Formatter.formatShortFileSize(activity, m.totalSize))
                    else stringResource(R.string.task_incomplete)
                    Text("${m.mediaType}: $state", Modifier.weight(1f))
                    Button({ vm.downloadMedia(m.mediaType, c, activity, "from_download_recommend_item", false) }) {
                        Text(stringResource(R.string.download_media, m.mediaType))
                    }
                }
                // A downloaded item can be applied, and a video reported as not playing.
                val file = TaskRepository.getTask(m.mediaDownloadUrl)?.file?.takeIf { m.isComplete() }
                if (file != null) Row {
                    val uri = Uri.fromFile(file).toString()
                    val apply = if (m.isAudio()) DownloadEvent.SetRingtone(uri) else DownloadEvent.ApplyMedia(uri, "wallpaper")
                    // tryEmit does not suspend, so it can run directly inside the click lambda.
                    TextButton({ vm.eventHub.events.tryEmit(apply) }) {
                        Text(stringResource(if (m.isAudio()) R.string.set_ringtone else R.string.text_set_wallpaper))
                    }
                    // Only videos offer the play-issue report; the button only sets showPlayIssue
                    // in the view model.
                    if (m.isVideo()) TextButton({ vm.showPlayIssue.value = true }) { Text(stringResource(R.string.vidma_video_cant_play)) }
                }
            }
        }
        // The section header appears only when there are posts.
        if (posts.isNotEmpty()) Text(stringResource(R.string.more_posts), style = MaterialTheme.typography.titleSmall)
        posts.forEach { item ->
            val post = item.originModel
            Row(
                Modifier.clickable { post?.url?.let { DalvaLinActivity.startDownload(activity, it, false) } },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Picture(post?.cover, 48.dp)
                Text(post?.desc.orEmpty(), Modifier.padding(start = 8.dp))
            }
        }
    }
}

/**
 * The update block runs Glide again on recomposition, so a changed url replaces the image, and a
 * null url leaves the grey placeholder.
 */
@Composable
private fun Picture(url: String?, size: Dp) = AndroidView({ ImageView(it) }, Modifier.size(size)) {
    Glide.with(it).load(url).placeholder(ColorDrawable(Color.LTGRAY)).into(it)
}
