/*
 * Keeps an in-memory list of download tasks built from database rows, publishes it through
 * LiveData, and deletes tasks along with their rows and local files. fetchAll reads every row,
 * links audio rows to their video row in MediaInfoDatabase.audioOfVideo, and then turns each
 * top-level row into a NovaTask whose status is complete when its file exists and is non-empty.
 * notifyListChanged publishes a copy of that list sorted by descending taskId. delete removes
 * tasks from memory first, then clears their rows and files on an IO coroutine. initAria must run
 * first, because task building reads applicationContext with !!.
 */
package com.synerix.android.downloads

import af.LocalFiles
import android.app.Application
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.URLUtil
import androidx.lifecycle.MutableLiveData
import com.synerix.android.downloads.bean.DownloadStatus
import com.synerix.android.downloads.bean.NovaTask
import com.synerix.android.downloads.db.MediaInfoDatabase
import hd.MediaInfo
import hd.MediaInfoDao
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object NovaDownloader {
    const val PUBLIC_DIR = "Nova_Downloads"
    const val PARENT_TAG = "NovaDownloadTT"

    private const val UPDATE_INTERVAL = 1000L
    var applicationContext: Context? = null
    var couldDestroyAria = false
    var DEBUG = false

    /**
     * Working list that fetchAll and delete change; observers get sorted copies through
     * updateAllData, never this list itself.
     */
    val allTaskList: CopyOnWriteArrayList<NovaTask> by lazy { CopyOnWriteArrayList() }

    val updateAllData: MutableLiveData<CopyOnWriteArrayList<NovaTask>> by lazy {
        MutableLiveData<CopyOnWriteArrayList<NovaTask>>()
    }

    var singleDataChanged = MutableLiveData<NovaTask>()

    val completeTaskReminder: MutableLiveData<NovaTask> by lazy { MutableLiveData<NovaTask>() }

    val removeTaskReminder: MutableLiveData<List<NovaTask>> by lazy { MutableLiveData<List<NovaTask>>() }

    /**
     * Tasks with taskId of zero or less are skipped entirely, so neither a row nor a file is
     * touched for them.
     */
    private fun deleteTaskItem(task: NovaTask, dao: MediaInfoDao) {
        if (task.taskId > 0L) {
            task.isGroupTask()
            dao.deleteById(task.taskId)
            val localUri = task.localUri
            if (!localUri.isNullOrEmpty()) {
                applicationContext?.let {
                    //delete file
                    val uri = Uri.parse(localUri)
                    val info = LocalFiles.info(it, localUri)
                    info?.also { fileInfo ->
                        if (fileInfo.exists) {
                            // Content URIs must be removed through the resolver; any exception
                            // there is swallowed, so the row is already gone even if the file
                            // stays.
                            if (URLUtil.isContentUrl(localUri)) {
                                try {
                                    it.contentResolver.delete(uri, null, null)
                                } catch (e: Exception) {
                                }
                            } else {
                                val path = uri.path
                                if (path != null) {
                                    File(path).delete()
                                }
                            }
                        }
                    }
                    // On versions before Q, a plain path or file: URI is rescanned so the media
                    // store learns the file is gone; content URIs skip this.
                    val scheme = uri.scheme
                    if (TextUtils.isEmpty(scheme) || "file" == scheme) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            // old android version
                            val path = uri.path
                            if (path != null) {
                                MediaScannerConnection.scanFile(
                                    it.applicationContext,
                                    arrayOf(path), null, null
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getNovaTask(mediaInfo: MediaInfo): NovaTask {
        val task = NovaTask()
        // The stored mimeType wins; only when it is null does the image flag choose between the
        // two defaults.
        val type = mediaInfo.mimeType
            ?: if (mediaInfo.isImage) "image/jpeg" else "video/mp4"
        task.mimeType = type
        task.sourceUrl = mediaInfo.sourceUrl
        task.fromUrl = mediaInfo.fromUrl
        task.duration = mediaInfo.duration
        task.thumbnailUrl = mediaInfo.thumbnailUrl ?: ""
        task.name = mediaInfo.name
        task.taskId = mediaInfo.id
        task.img = mediaInfo.isImage
        // Empty when mediaUrls has zero or more than one entry.
        task.mediaUrl = mediaInfo.mediaUrls.singleOrNull() ?: ""
        task.hasVisited = mediaInfo.visited == 1

        //audio and video
        val audioInfo = MediaInfoDatabase.audioOfVideo[mediaInfo]
        // A video with linked audio is complete only when the file at mergedUri passes the check.
        // Otherwise it returns with its status left unset, even if localUri exists.
        if (audioInfo != null) {
            task.audioTask = getNovaTask(audioInfo)
            //check the merged file
            val info = LocalFiles.info(applicationContext!!, mediaInfo.mergedUri)
            if (info != null && info.exists && info.size > 0L) {
                val status = DownloadStatus.ALL_COMPLETE
                task.status = status.value
                task.audioTask?.status = status.value
                task.bytesSoFar = info.size
                task.totalSize = info.size
                task.localUri = mediaInfo.localUri
                task.mergeSuccess = true
                return task
            }
        } else {
            val info = LocalFiles.info(applicationContext!!, mediaInfo.localUri)
            if (info != null && info.exists && info.size > 0L) {
                task.status = DownloadStatus.ALL_COMPLETE.value
                task.bytesSoFar = info.size
                task.totalSize = info.size
                task.localUri = mediaInfo.localUri
            }
        }

        return task
    }

    private fun isFileExist(s: String): Boolean {
        // True only for an existing file with size above zero, the same test getNovaTask applies.
        val info = LocalFiles.info(applicationContext!!, s)
        return info != null && info.exists && info.size > 0L
    }

    fun initAria(context: Application) {
        applicationContext = context
    }

    fun registerDownloadListener() {
        // Only toggles this flag, which unregisterDownloadListener clears again; onDestroy does
        // nothing.
        couldDestroyAria = true
    }

    fun onDestroy() {}

    fun unregisterDownloadListener() {
        couldDestroyAria = false
    }

    /**
     * Calls notifyListChanged directly, which uses setValue, so this must be called on the main
     * thread.
     */
    fun delete(tasksToDelete: List<NovaTask>) {
        allTaskList.removeAll(tasksToDelete.toSet())
        notifyListChanged()
        // Row and file removal run after the list is already updated, so the UI drops the tasks
        // before their files are gone.
        GlobalScope.launch(Dispatchers.IO) {
            applicationContext?.let { context ->
                val dao = MediaInfoDatabase.holder.get(context).mediaInfoDao()
                tasksToDelete.forEach { task ->
                    deleteTaskItem(task = task, dao = dao)
                    task.audioTask?.let {
                        // The linked audio task has its own row and file, so it is removed
                        // alongside its video.
                        deleteTaskItem(it, dao = dao)
                    }
                }
                // Observers of removeTaskReminder hear of the deletion only after every row and
                // file step has run.
                va.LiveDataPublisher.publish(removeTaskReminder, tasksToDelete)
            }
        }
    }

    fun fetchAll() {
        // Does nothing until initAria has set applicationContext; the database read happens on the
        // calling thread.
        applicationContext?.let { context ->
            val all = MediaInfoDatabase.holder.get(context).mediaInfoDao().getAll()
            val localTasks = ArrayList<MediaInfo>()
            val audioTask = ArrayList<MediaInfo>()
            all?.forEach { task ->
                if (task.videoId == 0L) {
                    localTasks.add(task)
                } else {
                    audioTask.add(task)
                }
            }
            // link each audio entry to the video entry it belongs to
            audioTask.forEach { audio ->
                localTasks.find { it.id == audio.videoId }?.also { video ->
                    MediaInfoDatabase.audioOfVideo[video] = audio
                }
            }
            // With no rows, the method returns without clearing allTaskList or publishing, so a
            // previously loaded list stays as it was.
            if (all == null || all.isEmpty()) {
                return
            }
            allTaskList.clear()
            for (item in all) {
                // Only rows with a non-empty name and videoId of zero become top-level tasks; rows with
                // nonzero videoId reach the list only as the audioTask of their video.
                if (item.name.isNotEmpty() && item.videoId == 0L) {
                    val task = getNovaTask(item)
                    allTaskList.add(task)
                }
            }
            if (allTaskList.isNotEmpty()) {
                // log old user
                va.DownloadAnalytics.logEvent("pinterest_older_user", null)
            }
            // Publishing is moved to the main thread, since notifyListChanged uses setValue.
            GlobalScope.launch(Dispatchers.Main) {
                notifyListChanged()
            }
        }
    }

    fun hasPinTasks(): Boolean {
        // Checks the last published list, not allTaskList, so tasks added without a
        // notifyListChanged call are not counted.
        return updateAllData.value.let { !it.isNullOrEmpty() }
    }

    fun notifyItemChanged(novaTask: NovaTask) {
        singleDataChanged.value = novaTask
    }

    fun notifyListChanged() {
        if (allTaskList.size > 0) {
            // A fresh copy is published on each call; for taskIds 3, 7 and 5 the order becomes 7,
            // 5, 3, newest first.
            updateAllData.setValue(CopyOnWriteArrayList(allTaskList
                .toList()
                .sortedWith { o1: NovaTask, o2: NovaTask ->
                    compareValues(
                        o2.taskId, o1.taskId)
                })
            )
        } else {
            // An empty list is still published, so observers are cleared rather than keeping stale
            // items.
            updateAllData.value = CopyOnWriteArrayList()

        }
    }

    /**
     * Built on first access and requires applicationContext to be set by then.
     */
    val visitRecordManager: jd.VisitRecordManager by lazy { jd.VisitRecordManager(applicationContext!!) }
}
