/*
 * Tests AdPanelActivity, which is driven by string extras: panel picks the ad form, kind a variant
 * and unit the ad unit id. Each test presses Load, idles the main looper until the mediated load
 * reports back, and then checks the tv_message status text, which buttons are enabled, and where
 * the shown ad lands. The shown ad goes into the banner container, the host container or over the
 * activity's content.
 */
package com.tradplus.meditaiton.uidview

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.synerix.android.testing.ScreenReader
import com.tradplus.meditaiton.tools.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdPanelsTest {

    /**
     * Each extra becomes a string intent extra on a freshly set-up activity.
     */
    private fun host(vararg extras: Pair<String, String>) = Robolectric.buildActivity(AdPanelActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AdPanelActivity::class.java).apply { extras.forEach { putExtra(it.first, it.second) } }).setup()

    private fun Activity.press(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.message() = findViewById<TextView>(R.id.tv_message).text.toString()
    private fun Activity.showEnabled() = findViewById<View>(R.id.btn_show).isEnabled
    /**
     * The host container is the second child of the layout root placed under android.R.id.content.
     */
    private fun Activity.hostContainer() = (findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1) as ViewGroup
    /**
     * The load result arrives through the main looper, so it must be idled before the status reads
     * "Loaded".
     */
    private fun Activity.loadAndIdle() { press(R.id.btn_load); ShadowLooper.idleMainLooper() }

    @Test
    fun bannerAndNativeBannerLoadAndShow() {
        for (kind in listOf("banner", "native")) {
            val a = host("panel" to "banner", "kind" to kind, "unit" to "banner-$kind").get()
            // Until the looper runs, the status reads "Loading" and the Load button stays
            // disabled.
            a.press(R.id.btn_load)
            assertEquals("Loading", a.message())
            assertFalse(a.findViewById<View>(R.id.btn_load).isEnabled)
            ShadowLooper.idleMainLooper()
            assertEquals("Loaded", a.message())
            assertTrue(a.showEnabled())
            a.press(R.id.btn_show)
            assertEquals("Showing", a.message())
            assertFalse(a.showEnabled())
            // Once shown, the Show button is disabled, and the container holds one view whose text
            // is "Ad".
            assertEquals(listOf("Ad"), ScreenReader.texts(a.findViewById(R.id.ad_banner_container)))
        }
    }

    @Test
    fun nativeRendersTheListItemIntoItsContainer() {
        val a = host("panel" to "native", "unit" to "native-1").get()
        a.loadAndIdle()
        assertEquals("Loaded", a.message())
        a.press(R.id.btn_show)
        assertEquals("Showing", a.message())
        assertFalse(a.showEnabled())
        val box = a.findViewById<ViewGroup>(R.id.ad_banner_container)
        assertEquals(listOf("Ad"), ScreenReader.texts(box))
        // The native item also renders an image, which must have a drawable.
        assertTrue(ScreenReader.views(box).any { it is ImageView && it.drawable != null })
    }

    @Test
    fun interactiveLoadsWithItsCustomSizeAndShowsInTheHostContainer() {
        val a = host("panel" to "interactive", "unit" to "inter-1").get()
        a.loadAndIdle()
        assertEquals("Loaded", a.message())
        a.press(R.id.btn_show)
        val ad = a.hostContainer().getChildAt(0) as TextView
        assertEquals("Ad", ad.text)
        // The interactive ad's height is 120 dp converted by the screen density.
        assertEquals((120 * a.resources.displayMetrics.density).toInt(), ad.layoutParams.height)
    }

    @Test
    fun offerWallShowsWhenReadyAndAnswersEachCurrencyButton() {
        val a = host("panel" to "offerwall", "unit" to "wall-1").get()
        a.loadAndIdle()
        a.press(R.id.btn_isReady)
        // The isReady button writes its result into the message, and the message ends in true once
        // an ad has loaded.
        assertEquals("是否有可用广告true", a.message())
        a.press(R.id.btn_show)
        assertTrue(ScreenReader.texts(a.window.decorView).contains("Ad"))
        a.press(R.id.btn_isReady)
        // After Show, the Show button is disabled again.
        assertFalse(a.showEnabled())
        listOf(R.id.btn_userid, R.id.btn_award, R.id.btn_balance, R.id.btn_spend).forEach { a.press(it) }
        // Each of the four currency buttons writes exactly one TradPlusData log line.
        assertEquals(4, ShadowLog.getLogsForTag("TradPlusData").size)
    }

    @Test
    fun splashShowsInTheHostContainerAndClosesNormalAndNative() {
        for (kind in listOf("normal", "native")) {
            val a = host("panel" to "splash", "kind" to kind, "unit" to "splash-$kind").get()
            a.loadAndIdle()
            assertEquals("Loaded", a.message())
            assertTrue(a.showEnabled())
            a.press(R.id.btn_show)
            val box = a.hostContainer()
            assertTrue(ScreenReader.texts(box).contains("Ad"))
            // Running five seconds of main-looper time lets the splash close itself, which empties
            // the container.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
            assertEquals(0, box.childCount)
        }
    }

    @Test
    fun videoRewardAndInterstitialShowOverTheActivityUntilTapped() {
        for (kind in listOf("reward", "interstitial")) {
            val a = host("panel" to "video", "kind" to kind, "unit" to "video-$kind").get()
            a.loadAndIdle()
            assertEquals("Loaded", a.message())
            a.press(R.id.btn_isReady)
            assertEquals("是否有可用广告true", a.message())
            a.press(R.id.btn_show)
            val content = a.findViewById<ViewGroup>(android.R.id.content)
            // Video ads are added as a second child of content, over the activity; tapping one
            // removes it, and isReady then turns false.
            val ad = content.getChildAt(1) as TextView
            assertEquals("Ad", ad.text)
            ad.performClick()
            assertEquals(1, content.childCount)
            a.press(R.id.btn_isReady)
            assertEquals("是否有可用广告false", a.message())
        }
    }

    @Test
    fun emptyUnitIdFailsTheLoad() {
        val banner = host("panel" to "banner", "unit" to "").get()
        banner.loadAndIdle()
        // An empty unit id fails with errorCode 1, and the Load button is enabled again.
        assertEquals("onAdLoadFailed :errorCode :1, errorMsg :ad unit id is empty", banner.message())
        assertTrue(banner.findViewById<View>(R.id.btn_load).isEnabled)
        // A video panel with no unit extra at all shows "LoadFailed".
        val video = host("panel" to "video").get()
        video.loadAndIdle()
        assertEquals("LoadFailed", video.message())
    }
}
