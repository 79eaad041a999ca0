package com.synerix.android.downloads.db

/** One media link of a post: the url of its file. */
class LinkInfo(@JvmField var url: String = "")
