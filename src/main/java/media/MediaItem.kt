package media

/** One media file of a mixed post. */
data class MediaItem(val type: String, val url: String?) {
    fun isVideo() = type == "video"
}
