package com.synerix.android.downloads

import af.a_2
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
import hd.a0_2
import hd.z_2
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

    val allTaskList: CopyOnWriteArrayList<NovaTask> by lazy { CopyOnWriteArrayList() }

    val updateAllData: MutableLiveData<CopyOnWriteArrayList<NovaTask>> by lazy {
        MutableLiveData<CopyOnWriteArrayList<NovaTask>>()
    }

    var singleDataChanged = MutableLiveData<NovaTask>()

    val completeTaskReminder: MutableLiveData<NovaTask> by lazy { MutableLiveData<NovaTask>() }

    val removeTaskReminder: MutableLiveData<List<NovaTask>> by lazy { MutableLiveData<List<NovaTask>>() }

    private fun deleteTaskItem(task: NovaTask, dao: a0_2) {
        // A task with a non-positive id is skipped entirely, including its file.
        if (task.taskId > 0L) {
            task.isGroupTask()
            dao.a(task.taskId)
            val localUri = task.localUri
            if (!localUri.isNullOrEmpty()) {
                applicationContext?.let {
                    //delete file
                    val uri = Uri.parse(localUri)
                    val info = a_2.a(it, localUri)
                    info?.also { fileInfo ->
                        if (fileInfo.a) {
                            if (URLUtil.isContentUrl(localUri)) {
                                // The error is swallowed so one failed delete does not stop the
                                // loop over the remaining tasks.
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
                    val scheme = uri.scheme
                    if (TextUtils.isEmpty(scheme) || "file" == scheme) {
                        // Only plain file paths are rescanned after deletion, and only below API
                        // 29. Content URIs were already removed through the resolver.
                        if (Build.VERSION.SDK_INT < 29) {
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

    private fun getNovaTask(mediaInfo: z_2): NovaTask {
        val task = NovaTask()
        val type = mediaInfo.j
            ?: if (mediaInfo.i) "image/jpeg" else "video/mp4"
        task.mimeType = type
        task.sourceUrl = mediaInfo.b
        task.fromUrl = mediaInfo.h
        task.duration = mediaInfo.f
        task.thumbnailUrl = mediaInfo.g ?: ""
        task.name = mediaInfo.e
        task.taskId = mediaInfo.a
        task.img = mediaInfo.i
        // Empty when c has zero or more than one entry.
        task.mediaUrl = mediaInfo.c.singleOrNull() ?: ""
        task.hasVisited = mediaInfo.l == 1

        //audio and video
        val audioInfo = MediaInfoDatabase.c[mediaInfo]
        // A video with linked audio is complete only when the file at k passes the check.
        // Otherwise it returns with its status left unset, even if d exists.
        if (audioInfo != null) {
            task.audioTask = getNovaTask(audioInfo)
            //check the merged file
            val info = a_2.a(applicationContext!!, mediaInfo.k)
            if (info != null && info.a && info.b > 0L) {
                val status = DownloadStatus.ALL_COMPLETE
                task.status = status.value
                task.audioTask?.status = status.value
                task.bytesSoFar = info.b
                task.totalSize = info.b
                task.localUri = mediaInfo.d
                task.mergeSuccess = true
                return task
            }
        } else {
            val info = a_2.a(applicationContext!!, mediaInfo.d)
            if (info != null && info.a && info.b > 0L) {
                task.status = DownloadStatus.ALL_COMPLETE.value
                task.bytesSoFar = info.b
                task.totalSize = info.b
                task.localUri = mediaInfo.d
            }
        }

        return task
    }

    private fun isFileExist(s: String): Boolean {
        val info = a_2.a(applicationContext!!, s)
        return info != null && info.a && info.b > 0L
    }

    fun initAria(context: Application) {
        applicationContext = context
    }

    fun registerDownloadListener() {
        couldDestroyAria = true
    }

    fun onDestroy() {}

    fun unregisterDownloadListener() {
        couldDestroyAria = false
    }

    fun delete(tasksToDelete: List<NovaTask>) {
        // The in-memory list and observers are updated at once on the caller's thread, before any
        // rows or files are removed on IO. removeTaskReminder fires only after every deletion has
        // run. With no applicationContext, rows and files are left in place and no reminder is
        // sent.
        allTaskList.removeAll(tasksToDelete.toSet())
        notifyListChanged()
        GlobalScope.launch(Dispatchers.IO) {
            applicationContext?.let { context ->
                val dao = MediaInfoDatabase.a.a(context).g()
                tasksToDelete.forEach { task ->
                    deleteTaskItem(task = task, dao = dao)
                    task.audioTask?.let {
                        deleteTaskItem(it, dao = dao)
                    }
                }
                va.q_2.a(removeTaskReminder, tasksToDelete)
            }
        }
    }

    fun fetchAll() {
        applicationContext?.let { context ->
            val all = MediaInfoDatabase.a.a(context).g().getAll()
            val localTasks = ArrayList<z_2>()
            val audioTask = ArrayList<z_2>()
            all?.forEach { task ->
                if (task.m == 0L) {
                    localTasks.add(task)
                } else {
                    audioTask.add(task)
                }
            }
            // link each audio entry to the video entry it belongs to
            audioTask.forEach { audio ->
                localTasks.find { it.a == audio.m }?.also { video ->
                    MediaInfoDatabase.c[video] = audio
                }
            }
            // An empty or missing result returns before the list is cleared, so allTaskList keeps
            // its previous contents and no change is published.
            if (all == null || all.isEmpty()) {
                return
            }
            allTaskList.clear()
            for (item in all) {
                // Only rows with a non-empty name and m of zero become top-level tasks; rows with
                // nonzero m reach the list only as the audioTask of their video.
                if (item.e.isNotEmpty() && item.m == 0L) {
                    val task = getNovaTask(item)
                    allTaskList.add(task)
                }
            }
            if (allTaskList.isNotEmpty()) {
                // log old user
                va.p_2.b("pinterest_older_user", null)
            }
            // The list is published from the main dispatcher, whatever thread fetchAll runs on.
            GlobalScope.launch(Dispatchers.Main) {
                notifyListChanged()
            }
        }
    }

    fun hasPinTasks(): Boolean {
        return updateAllData.value.let { !it.isNullOrEmpty() }
    }

    fun notifyItemChanged(novaTask: NovaTask) {
        singleDataChanged.value = novaTask
    }

    fun notifyListChanged() {
        if (allTaskList.size > 0) {
            // Observers get a copy sorted by taskId, newest first, so ids 3, 7, 5 arrive as 7, 5,
            // 3. Later edits to allTaskList do not reach the published list.
            updateAllData.setValue(CopyOnWriteArrayList(allTaskList
                .toList()
                .sortedWith { o1: NovaTask, o2: NovaTask ->
                    compareValues(
                        o2.taskId, o1.taskId)
                })
            )
        } else {
            updateAllData.value = CopyOnWriteArrayList()

        }
    }

    val visitRecordManager: jd.a_2 by lazy { jd.a_2(applicationContext!!) }
}
