/*
 * Tests URLClient and its helpers against a local MockWebServer. A GET carries the device region,
 * the user agent and the caller's headers, and replies are read as plain text or gzip text. A POST
 * sends a form, and other statuses or errors give null. getBitmap decodes images.
 * OkHttpClientHolder keeps a single client with a cache. All of them share OkHttpClientHolder's
 * one client, which start clears before each test.
 */
package com.zeus.gmc.sdk.mobileads.columbus.remote.module

import android.graphics.Bitmap
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.HttpRequest.NameValuePair
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.network.OkHttpClientHolder
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.util.NetWorkUtils
import com.zeus.gmc.sdk.mobileads.columbus.util.UserAgent
import java.io.File
import java.net.InetAddress
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import okio.GzipSink
import okio.buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class URLClientTest {

    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        OkHttpClientHolder.mOkHttpClient = null // one client a test: each test has its own cache folder
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    @After
    fun stop() = server.shutdown()

    /**
     * Returns the body as text, or null when performRequest gives no response.
     */
    private fun send(request: HttpRequest) = URLClient().performRequest(request)?.stream?.reader()?.readText()

    @Test
    @Config(qualifiers = "de-rDE")
    fun getCarriesRegionAgentAndHeadersAndReadsPlainAndGzipReplies() {
        val zipped = Buffer().also { GzipSink(it).buffer().use { s -> s.writeUtf8("zipped") } }
        server.enqueue(MockResponse().setBody("plain"))
        // The AD-Content-Encoding header, even in upper case, makes the client gunzip the body.
        server.enqueue(MockResponse().setBody(zipped).addHeader("AD-Content-Encoding", "GZIP"))
        val request = HttpRequest(server.url("/ad?a=1").toString(), headers = listOf(NameValuePair("X-K", "v")))
        assertEquals("plain", send(request))
        val sent = server.takeRequest()
        assertEquals("GET", sent.method)
        assertEquals("1", sent.requestUrl!!.queryParameter("a"))
        assertEquals("DE", sent.requestUrl!!.queryParameter("r"))
        assertEquals("gzip", sent.getHeader("AD-Accept-Encoding"))
        assertEquals("v", sent.getHeader("X-K"))
        assertEquals(UserAgent.get(context), sent.getHeader("User-Agent"))
        assertEquals("zipped", send(request))
    }

    @Test
    fun postSendsNonEmptyPairsAsForm() {
        server.enqueue(MockResponse().setBody("ok"))
        // The pair with an empty value is dropped, and the space is sent as %20.
        val pairs = listOf(NameValuePair("a", "1"), NameValuePair("b", ""), NameValuePair("c", "x y"))
        assertEquals("ok", send(HttpRequest(server.url("/p").toString(), HttpRequest.Method.POST, pairs)))
        val sent = server.takeRequest()
        assertEquals("POST", sent.method)
        assertEquals("a=1&c=x%20y", sent.body.readUtf8())
    }

    @Test
    fun otherStatusOrUnreachableServerGivesNull() {
        // A 203 status gives null, and so does a body marked gzip that is not gzipped.
        server.enqueue(MockResponse().setResponseCode(203).setBody("gone"))
        server.enqueue(MockResponse().setBody("plain".repeat(2000)).addHeader("AD-Content-Encoding", "gzip"))
        val request = HttpRequest(server.url("/").toString())
        assertNull(URLClient().performRequest(request))
        assertNull(URLClient().performRequest(request))
        val pool = OkHttpClientHolder.getOkHttpClient().connectionPool
        // After both failures, the pool holds one connection, and it is idle.
        assertEquals(1 to 1, pool.connectionCount() to pool.idleConnectionCount())
        server.shutdown()
        // With the server shut down, the request cannot connect and returns null.
        assertNull(URLClient().performRequest(request))
    }

    @Test
    fun getBitmapDecodesImagesOnly() {
        val png = Buffer()
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream())
        server.enqueue(MockResponse().setBody(png))
        server.enqueue(MockResponse().setBody("not an image"))
        val bitmap = NetWorkUtils.getBitmap(server.url("/a.png").toString())
        assertEquals(3 to 2, bitmap.width to bitmap.height)
        // getBitmap asks for responses to be cached for 7200 seconds.
        assertEquals("max-age=7200", server.takeRequest().getHeader("Cache-Control"))
        assertNull(NetWorkUtils.getBitmap(server.url("/b.png").toString()))
        // Both replies, including the one that failed to decode, were written to the cache.
        assertEquals(2, OkHttpClientHolder.getOkHttpClient().cache!!.writeSuccessCount())
        assertEquals(File(context.cacheDir, "cache_ok_http_gmc").path, NetWorkUtils.getOkHttpCacheDir(context))
        assertTrue(File(NetWorkUtils.getOkHttpCacheDir(context)).isDirectory)
        // A null context gives an empty path.
        assertEquals("", NetWorkUtils.getOkHttpCacheDir(null))
    }

    @Test
    fun oneClientWithTimeoutsCacheAndLoggingOff() {
        val client = OkHttpClientHolder.getOkHttpClient()
        assertSame(client, OkHttpClientHolder.getOkHttpClient())
        // Connect, read and write timeouts are all 30 seconds.
        assertEquals(listOf(30_000, 30_000, 30_000),
            listOf(client.connectTimeoutMillis, client.readTimeoutMillis, client.writeTimeoutMillis))
        assertEquals(NetWorkUtils.getOkHttpCacheDir(context), client.cache!!.directory.path)
        OkHttpClientHolder.setLogEnabled(true)
        server.enqueue(MockResponse().setBody("x"))
        assertEquals("x", send(HttpRequest(server.url("/").toString())))
        // Turning logging on after the client was built still produces no OkHttp log lines for
        // this request.
        assertTrue(ShadowLog.getLogsForTag("OkHttp").isEmpty())
    }
}
