package com.synerix.android.downloads

import ah.AppLogger
import android.content.Context
import android.webkit.URLUtil
import com.synerix.android.downloads.bean.DownloadStatus
import com.synerix.android.downloads.db.DownloadRecord
import com.synerix.android.downloads.db.MediaInfoDatabase
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The app's one download path: stores a DownloadRecord in the app's database and downloads its downloadUrl
 * with OkHttp into the download folder, storing its progress (status, curSize, totalSize, localUri) as it goes, and
 * its mediaType, when none is given, from the reply's content type ("image", "video", ...).
 */
object RecordDownloader {
    private val client by lazy { OkHttpClient() }

    /** The app's download folder. */
    fun folder(context: Context) =
        File(context.getExternalFilesDir(null) ?: context.filesDir, NovaDownloader.PUBLIC_DIR).apply { mkdirs() }

    /** Blocking, so call it off the main thread. A new record (id 0) is inserted and gets its id. */
    fun download(context: Context, record: DownloadRecord): DownloadRecord {
        val dao = MediaInfoDatabase.holder.get(context).downloadRecordDao()
        record.status = DownloadStatus.STATE_RUNNING.value
        record.curSize = 0L
        record.updateTime = System.currentTimeMillis()
        if (record.id == 0L) record.id = dao.insert(record) else dao.update(record)
        try {
            client.newCall(Request.Builder().url(record.downloadUrl).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val body = response.body!!
                val name = record.fileName
                    ?: "${record.id}_${URLUtil.guessFileName(record.downloadUrl, null, body.contentType()?.toString())}"
                val file = File(folder(context), name)
                record.fileName = name
                record.localUri = file.absolutePath
                record.totalSize = body.contentLength().coerceAtLeast(0L)
                record.mediaType = record.mediaType ?: body.contentType()?.type
                file.outputStream().use { out ->
                    val input = body.byteStream()
                    val buffer = ByteArray(64 * 1024)
                    var read = input.read(buffer)
                    while (read >= 0) {
                        out.write(buffer, 0, read)
                        record.curSize += read
                        if (System.currentTimeMillis() - record.updateTime > 1000L) {
                            record.updateTime = System.currentTimeMillis()
                            dao.update(record)
                        }
                        read = input.read(buffer)
                    }
                }
                record.totalSize = record.curSize
                record.status = DownloadStatus.DOWNLOAD_COMPLETE.value
            }
        } catch (e: Exception) {
            AppLogger.writer.apply { tag("RecordDownloader") }.e { "download ${record.downloadUrl} failed: $e" }
            record.status = DownloadStatus.STATE_FAIL.value
            record.errorMsg = e.toString()
        }
        record.updateTime = System.currentTimeMillis()
        dao.update(record)
        return record
    }
}
