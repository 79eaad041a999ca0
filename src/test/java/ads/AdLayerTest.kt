/*
 * Robolectric tests of the ad layer: the interstitial helper must report through its callback
 * whether an ad was shown, the banner view shows its ad only while no no-ads entitlement is
 * active, and the frequency check rejects a placement once its recorded shows reach the cap. The
 * vip helper writes an entitlement into the shared PurchaseAgent repository, and the @After method
 * empties that list so the next test starts without one.
 */
package ads

import android.view.View
import android.view.ViewGroup
import com.synerix.android.purchase.data.EntitlementsBean
import com.synerix.android.testing.ScreenReader
import com.synerix.android.tiktok.advert.AdShowIntercept.FullScreenAdConfig
import com.synerix.android.tiktok.ui.startup.StartupActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import purchase.PurchaseAgent
import adcore.AdManager as AdNetwork

@RunWith(RobolectricTestRunner::class)
class AdLayerTest {

    /**
     * Fakes an active no-ads entitlement: payment_state 1, expiring one minute after now.
     */
    private fun vip() {
        PurchaseAgent.entitlementRepository.entitlements.value = listOf(EntitlementsBean().apply {
            product_identifier = "no_ads_yearly"; expires_date_ms = System.currentTimeMillis() + 60_000; payment_state = 1
        })
    }

    @After
    fun unpaid() {
        // Without this reset, an entitlement set by one test would still be in the repository for
        // the next.
        PurchaseAgent.entitlementRepository.entitlements.value = emptyList()
    }

    @Test
    fun interstitialAlwaysReportsWhetherItWasShown() {
        val activity = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val results = mutableListOf<Boolean>()
        fun show() = AdShowHelper.showInterstitial(AdNetwork.current(), "InterstitialBack", null, null, { results += it }, 12)
        // Preloads and then idles the main looper, so the first show finds a loaded ad.
        AdManager.preload(AdNetwork.current().interstitial)
        ShadowLooper.idleMainLooper()
        show()
        assertEquals(listOf("Ad"), ScreenReader.texts(content))
        assertEquals(emptyList<Boolean>(), results)
        // The ad is the content view's last child; clicking it closes the ad, and only then does
        // the callback get true.
        content.getChildAt(content.childCount - 1).performClick()
        assertEquals(listOf(true), results)
        // The preloaded ad has been used, so this show reports false at once and adds nothing to
        // the screen.
        show()
        assertEquals(listOf(true, false), results)
        ShadowLooper.idleMainLooper()
        // With the entitlement active, the show reports false and the screen stays empty.
        vip()
        show()
        assertEquals(listOf(true, false, false), results)
        assertEquals(emptyList<String>(), ScreenReader.texts(content))
    }

    @Test
    fun bannerShowsItsAdForNonVipUsersOnly() {
        val activity = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        val banner = AdBannerView(activity).also { activity.setContentView(it) }
        banner.loadAd(AdUnits.bannerAd.value, "BannerPush")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Ad"), ScreenReader.texts(banner))
        vip()
        banner.loadAd(AdUnits.bannerAd.value, "BannerPush")
        assertEquals(View.GONE, banner.visibility)
        assertEquals(0, banner.childCount)
    }

    @Test
    fun nativeIntAdPastItsCapIsNotAllowed() {
        // With a cap of 1, one recorded show is allowed and the next is not. A cap of 2 still
        // allows it, but the same cap with 60 as the second argument rejects it after that one
        // record.
        val cap = FullScreenAdConfig(1, 0, null, null, null)
        assertTrue(AdManager.isFrequencyAllowed(cap, "native_int_record", "NativeInt"))
        AdManager.recordShow("native_int_record", "NativeInt")
        assertFalse(AdManager.isFrequencyAllowed(cap, "native_int_record", "NativeInt"))
        assertTrue(AdManager.isFrequencyAllowed(FullScreenAdConfig(2, 0, null, null, null), "native_int_record", "NativeInt"))
        assertFalse(AdManager.isFrequencyAllowed(FullScreenAdConfig(2, 60, null, null, null), "native_int_record", "NativeInt"))
    }
}
