/*
 * Robolectric tests for BrowserActivity. Each test opens the activity through start with a
 * load_url extra, then checks four things: how the WebView is set up, the EventAgent log lines the
 * activity writes, the loading sheet driven by viewModel.loading, and the JavaScript bridge. They
 * also check the form report sent on destroy to a MockWebServer, whose URL goes into the
 * "api.host" system property. setUp queues one empty response, which answers the single report
 * request.
 */
package com.synerix.android.tiktok.ui.browser

import android.content.Intent
import android.webkit.WebSettings
import dialog.VideoLoadingDialog
import java.net.URLDecoder
import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {

    /**
     * At 70 characters this URL is longer than the 50-character cut that the browser_show check
     * expects in its site field.
     */
    private val pin = "https://www.pinterest.com/pin/1234567890/?invite_code=abcdefghijklmnop"
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.enqueue(MockResponse())
        server.start()
        // Set before any activity is built, so the report posted on destroy reaches this mock
        // server.
        System.setProperty("api.host", server.url("/").toString())
    }

    @After
    fun tearDown() {
        // Cleared so that a later test never points at a server that has already shut down.
        System.clearProperty("api.host")
        server.shutdown()
    }

    private fun start(url: String?): ActivityController<BrowserActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), BrowserActivity::class.java)
        // A null URL adds no extra at all, which is the case where the activity finishes at once.
        url?.let { intent.putExtra("load_url", it) }
        return Robolectric.buildActivity(BrowserActivity::class.java, intent).setup()
    }

    /**
     * Returns the newest EventAgent message that begins with logEvent[name]; last throws, and the
     * test fails, when no such event was logged.
     */
    private fun lastEvent(name: String) =
        ShadowLog.getLogsForTag("EventAgent").map { it.msg }.last { it.startsWith("logEvent[$name]") }

    @Test
    fun loadsUrlWithBridgeAndLogsShow() {
        val activity = start(pin).get()
        val web = activity.webView!!
        assertEquals(pin, shadowOf(web).lastLoadedUrl)
        assertEquals(pin, activity.binding.etSearch.text.toString())
        assertTrue(web.settings.javaScriptEnabled && web.settings.domStorageEnabled && web.settings.supportZoom())
        assertTrue(web.settings.userAgentString.contains("SM-N900T"))
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.settings.mixedContentMode)
        // assertSame proves that the object the page sees as ADAPTATION_HOLDER is the activity's
        // own bridge instance.
        assertSame(activity.bridge, shadowOf(web).getJavascriptInterface("ADAPTATION_HOLDER"))
        val show = lastEvent("browser_show")
        // The site field holds only the first 50 characters of the URL, so the 51-character prefix
        // must be absent.
        assertTrue(show, show.contains("site=${pin.take(50)}") && !show.contains(pin.take(51)) && show.contains("from=pinterest"))
    }

    @Test
    fun otherSiteIsCapcutAndNoUrlFinishes() {
        start("https://www.capcut.com/t/Zs8abc/")
        assertTrue(lastEvent("browser_show").contains("from=capcut"))
        // A google redirect whose q parameter points at pin.it is classed as pinterest, not as
        // capcut.
        start("https://www.google.com/url?q=https://pin.it/3xYz")
        assertTrue(lastEvent("browser_show").contains("from=pinterest"))
        val activity = start(null).get()
        assertTrue(activity.isFinishing)
        assertTrue(lastEvent("browser_show").contains("site=null"))
    }

    @Test
    fun backFinishesAndRefreshReloads() {
        val activity = start(pin).get()
        activity.binding.ivRefresh.performClick()
        assertEquals(1, shadowOf(activity.webView).reloadInvocations)
        activity.binding.ivBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loadingShowsAndDismissesSheet() {
        val activity = start(pin).get()
        // The observer runs only after the main looper is idled, and then the VideoLoadingDialog
        // is found under its tag.
        activity.viewModel.loading.value = true
        ShadowLooper.idleMainLooper()
        val sheet = activity.supportFragmentManager.findFragmentByTag("videoLoadingDialog") as VideoLoadingDialog
        assertTrue(sheet.dialog!!.isShowing)
        activity.viewModel.loading.value = false
        ShadowLooper.idleMainLooper()
        assertNull(activity.supportFragmentManager.findFragmentByTag("videoLoadingDialog"))
    }

    @Test
    fun closeReportsLastTenVisitedPages() {
        val controller = start(pin)
        val web = controller.get().webView!!
        (1..12).forEach { shadowOf(web).webViewClient.onPageStarted(web, "https://pin.it/p$it", null) }
        controller.destroy()
        assertTrue(shadowOf(web).wasDestroyCalled())
        // Waits up to five seconds; a null result means no report was sent, and the !! then fails
        // the test.
        val request = server.takeRequest(5, SECONDS)!!
        assertEquals("POST /forms/u/0/d/e/YOUR_FORM_ID/formResponse", "${request.method} ${request.path}")
        // The body is URL-decoded first, so the expected strings below use plain characters.
        val form = URLDecoder.decode(request.body.readUtf8(), "UTF-8")
        val visits = (3..12).joinToString("") { "$it: https://pin.it/p$it; " }
        // The first entry holds the loaded URL and the second holds the visit list, each visit
        // written as "n: url; ".
        assertTrue(form, form.startsWith("entry.820391344=$pin&entry.2008094630=$visits&"))
        assertTrue(form.contains("entry.721657969=1.2.1&"))
        assertTrue(lastEvent("browser_close").endsWith("bundle=null"))
        // The reply is handled off the test thread, so this polls the Logger tag for up to five
        // seconds for the onResponse line.
        val deadline = System.currentTimeMillis() + 5000
        while (ShadowLog.getLogsForTag("Logger").none { it.msg == "BrowserTT:: onResponse: " }) {
            assertTrue(System.currentTimeMillis() < deadline)
            Thread.sleep(50)
        }
    }

    @Test
    fun mediaReportedByThePageShowsAndHidesLoading() {
        val activity = start(pin).get()
        val seen = mutableListOf<Boolean>()
        activity.viewModel.loading.observeForever { seen += it }
        // onPageUrl adds to visitedUrls; onMediaUrl sets loading true then false, marks the page
        // playable and starts the next screen with the media URL as tt_url.
        activity.bridge!!.onPageUrl("https://pin.it/spa")
        activity.bridge!!.onMediaUrl("https://cdn.test/v.mp4")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(true, false), seen.takeLast(2))
        assertEquals("https://pin.it/spa", activity.bridge!!.visitedUrls.last())
        assertTrue(activity.bridge!!.isPlayable)
        assertEquals("https://cdn.test/v.mp4", shadowOf(activity).nextStartedActivity.getStringExtra("tt_url"))
    }

    @Test
    fun playablePageSendsNoReport() {
        val controller = start(pin)
        controller.get().bridge!!.onMediaUrl("https://cdn.test/v.mp4")
        controller.destroy()
        // Once a media URL has been reported, destroy posts nothing, so takeRequest times out
        // after one second and returns null.
        assertNull(server.takeRequest(1, SECONDS))
    }
}
