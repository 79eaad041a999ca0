package com.synerix.android.downloader.socialappsupport

/** The site a parsed card comes from. */
enum class AppType { TIKTOK, UNKNOWN }
