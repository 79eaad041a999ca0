package com.synerix.android.tiktok.ui.activity

import com.synerix.android.downloads.RecordDownloader
import com.synerix.android.downloads.db.DownloadRecord
import com.synerix.android.tiktok.App
import com.synerix.android.tiktok.model.PushVideoBean

/** Saves a pushed video: its record is stored and its video downloaded through the app's download path. */
fun startDownload(record: DownloadRecord, item: PushVideoBean.Video) {
    RecordDownloader.download(App.context, record)
}
