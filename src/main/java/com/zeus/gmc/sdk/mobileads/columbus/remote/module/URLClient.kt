/*
 * Sends an HttpRequest through the shared OkHttp client and wraps a 200 reply as an HttpResponse;
 * every other outcome gives null. performRequest hands each request to interceptOk. interceptOk
 * adds a region query parameter and copies the request headers, and for POST fills a form body
 * through postForOk. If the reply header AD-Content-Encoding contains gzip, the body stream is
 * decompressed. On success the response stays open, and the caller reads the returned stream.
 */
package com.zeus.gmc.sdk.mobileads.columbus.remote.module

import android.text.TextUtils
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.network.OkHttpClientHolder
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.util.AndroidUtils
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.util.MLog
import java.io.InputStream
import java.util.Locale
import java.util.zip.GZIPInputStream
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response

class URLClient : HttpClient() {

    /**
     * Only pairs whose name and value are both non-empty are added. If none qualify, the request
     * still posts an empty form body.
     */
    private fun postForOk(builder: Request.Builder, request: HttpRequest) {
        val postBuilder = FormBody.Builder()
        val postData = request.postQuery
        if (postData != null && postData.isNotEmpty()) {
            for (i in postData.indices) {
                val pair = postData[i]
                if (pair != null && !TextUtils.isEmpty(pair.name)
                    && !TextUtils.isEmpty(pair.value)
                ) {
                    postBuilder.add(pair.name, pair.value)
                }
            }
        }
        builder.post(postBuilder.build())
    }

    /**
     * Returns null when building or executing the call throws, when the status is not exactly 200,
     * or when reading the body fails. It closes the response itself in the last two cases.
     */
    fun interceptOk(request: HttpRequest): HttpResponse? {
        var fullUrl = request.buildFullUrl()
        var response: Response? = null
        try {
            val okHttpClient = OkHttpClientHolder.getOkHttpClient()
            var httpUrl: HttpUrl?
            try {
                httpUrl = fullUrl.toHttpUrl()
            } catch (e: IllegalArgumentException) {
                httpUrl = null
            }

            // Appends the device region as query parameter r after any query the URL already has.
            httpUrl = httpUrl!!.newBuilder()
                .addQueryParameter(
                    "r",
                    AndroidUtils.getRegion(OkHttpClientHolder.getApplicationContext())
                )
                .build()
            val builder = Request.Builder()
                .url(httpUrl)
                .addHeader("AD-Accept-Encoding", "gzip")
            val headers = request.headers
            headers?.forEach {
                builder.addHeader(it.name, it.value)
            }

            if (request.method == HttpRequest.Method.POST) {
                postForOk(builder, request)
            } else {
                builder.method("GET", null)
            }
            val call = okHttpClient.newCall(builder.build())
            response = call.execute()
        } catch (e: Exception) {
            MLog.e(TAG, "performRequest", e)
        }
        if (response == null) {
            return null
        }
        val responseBody = response.body
        val code = response.code
        if (code != 200) {
            response.close()
            return null
        }
        try {
            var inputStream: InputStream = responseBody!!.byteStream()
            // Lowercased so that a value such as GZIP still matches the substring check. A missing
            // header becomes empty, and the raw stream is kept.
            val contentEncoding = response.headers.get("AD-Content-Encoding").orEmpty()
                .lowercase(Locale.getDefault())
            if (!TextUtils.isEmpty(contentEncoding)
                && contentEncoding.indexOf("gzip") >= 0
            ) {
                inputStream = GZIPInputStream(responseBody.byteStream())
            }
            // The length is the body's declared length, which refers to the compressed bytes when
            // gzip applies.
            return HttpResponse(code, responseBody.contentLength(), inputStream)
        } catch (e: Exception) {
            MLog.e(TAG, "performRequest", e)
            response.close()
        }
        return null
    }

    override fun performRequest(request: HttpRequest): HttpResponse? {
        return interceptOk(request)
    }

    companion object {
        private const val TAG = "URLClient"
    }
}
