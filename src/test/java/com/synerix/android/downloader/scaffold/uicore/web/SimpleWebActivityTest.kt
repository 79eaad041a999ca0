/*
 * Robolectric tests of SimpleWebActivity: it loads its "url" extra into the WebView, shows the
 * title its chrome client receives, finishes on Back, and falls back to empty strings when the url
 * or the title is missing. After each test, flushFrames runs any pending Compose frames.
 */
package com.synerix.android.downloader.scaffold.uicore.web

import android.content.Intent
import android.webkit.WebView
import com.synerix.android.testing.ScreenReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

@RunWith(RobolectricTestRunner::class)
class SimpleWebActivityTest {

    @After
    fun flush() = ScreenReader.flushFrames()

    private fun start(url: String?): SimpleWebActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SimpleWebActivity::class.java)
        // A null url leaves the extra absent rather than putting a null value.
        url?.let { intent.putExtra("url", it) }
        return Robolectric.buildActivity(SimpleWebActivity::class.java, intent).setup().get()
    }

    @Test
    fun loadsUrlShowsTitleAndBackFinishes() {
        val activity = start("https://example.org/terms")
        val webView = activity.findViewById<WebView>(R.id.webView)
        assertEquals("https://example.org/terms", shadowOf(webView).lastLoadedUrl)

        // Robolectric's WebView loads no page, so the test sends the title to the chrome client
        // itself. Idling then lets the title reach the composed screen.
        activity.chromeClient.onReceivedTitle(webView, "Terms of use")
        ShadowLooper.idleMainLooper()
        assertTrue(ScreenReader.texts(activity.window.decorView).contains("Terms of use"))

        assertTrue(ScreenReader.clickComposeText(activity.window.decorView, "Back"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun missingUrlLoadsEmptyAndNullTitleShowsEmpty() {
        val activity = start(null)
        val webView = activity.findViewById<WebView>(R.id.webView)
        // With no extra, the activity loads an empty string.
        assertEquals("", shadowOf(webView).lastLoadedUrl)
        activity.chromeClient.onReceivedTitle(webView, null)
        assertEquals("", activity.viewModel.title.value)
    }
}
