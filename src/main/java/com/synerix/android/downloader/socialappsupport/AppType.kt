package com.synerix.android.downloader.socialappsupport

/** The site a download or parsed card comes from; value is what a DownloadRecord stores. */
enum class AppType(val value: Int) {
    UNKNOWN(0),
    TIKTOK(1)
}
