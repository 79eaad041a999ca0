package analytics

/** Kinds of links the parser does not handle, told by their path. */
object LinkChecker {
    private fun has(url: String, vararg parts: String) = parts.any { url.contains(it, ignoreCase = true) }

    fun isLiveUrl(url: String) = has(url, "/live")
    fun isMusicUrl(url: String) = has(url, "/music/")
    fun isPlaylistUrl(url: String) = has(url, "/playlist/")
    fun isShopUrl(url: String) = has(url, "/product/", "/shop/")
}
