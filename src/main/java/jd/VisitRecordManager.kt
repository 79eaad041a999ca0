package jd

import android.content.Context

/** The downloader's visit-record manager (NovaDownloader.visitRecordManager); it holds only its context. */
class VisitRecordManager(val context: Context)
