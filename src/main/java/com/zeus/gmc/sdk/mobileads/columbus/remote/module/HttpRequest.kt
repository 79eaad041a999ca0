package com.zeus.gmc.sdk.mobileads.columbus.remote.module

/** One request of the SDK: its full url, its method, the form pairs of a POST and extra headers. */
class HttpRequest @JvmOverloads constructor(
    private val url: String,
    val method: Method = Method.GET,
    val postQuery: List<NameValuePair>? = null,
    val headers: List<NameValuePair>? = null
) {

    enum class Method { GET, POST }

    class NameValuePair(val name: String, val value: String)

    fun buildFullUrl(): String = url
}
