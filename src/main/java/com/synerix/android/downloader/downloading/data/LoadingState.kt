package com.synerix.android.downloader.downloading.data

/** The state of one download task. */
enum class LoadingState { WAITING, DOWNLOADING, DOWNLOAD_SUCCESS, DOWNLOAD_FAIL }
