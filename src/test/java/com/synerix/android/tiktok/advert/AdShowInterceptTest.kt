/*
 * Checks AdShowIntercept.shouldIntercept, where true means the ad is blocked, against the on/off
 * switches stored as JSON under advert_show_config. The config helper writes those switches. The
 * cases cover a VIP user, calls that pass an ad id, calls that pass only a placement name, and a
 * stored value that is not JSON. reset clears the VIP entitlements, the open-ad skip flag and the
 * current activity, because these process-wide values also steer the decision and would otherwise
 * carry into the next test.
 */
package com.synerix.android.tiktok.advert

import com.synerix.android.appcontext.AppContextHolder
import com.synerix.android.purchase.data.EntitlementsBean
import com.synerix.android.tiktok.ui.startup.StartupActivity
import fg.SpHelper
import i9.AdCache
import k9.AdType
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import purchase.PurchaseAgent

@RunWith(RobolectricTestRunner::class)
class AdShowInterceptTest {

    /**
     * Prefixes each name with isUse, so config("BannerHome" to true) stores
     * {"isUseBannerHome":true}.
     */
    private fun config(vararg on: Pair<String, Boolean>) =
        SpHelper.putString("advert_show_config", JSONObject(on.associate { "isUse${it.first}" to it.second }).toString())

    @After
    fun reset() {
        PurchaseAgent.entitlementRepository.entitlements.value = emptyList()
        AdIdProvider.isSkipOpenAd = false
        AppContextHolder.currentActivity = null
    }

    @Test
    fun vipUserHasEveryAdIntercepted() {
        config("BannerHome" to true, "OpenInterstitialAd" to true)
        val gate = AdShowIntercept()
        // Before any entitlement exists, the enabled banner placement passes.
        assertFalse(gate.shouldIntercept(AdIdProvider.bannerId(), AdType.Banner, "BannerHome", true))
        // An unexpired no_ads_yearly entitlement with payment_state 1 makes the user VIP, and from
        // then on even placements that are switched on are blocked.
        PurchaseAgent.entitlementRepository.entitlements.value = listOf(EntitlementsBean().apply {
            product_identifier = "no_ads_yearly"; expires_date_ms = System.currentTimeMillis() + 60_000; payment_state = 1
        })
        assertTrue(gate.shouldIntercept(AdIdProvider.bannerId(), AdType.Banner, "BannerHome", true))
        assertTrue(gate.shouldIntercept(AdIdProvider.openInterstitialId(), AdType.AppOpen, "OpenInterstitialAd", false))
    }

    @Test
    fun byAdIdTheFirstEnabledEntryDecides() {
        config("BannerHome" to false, "BannerRecommend" to true, "InterstitialDownload" to false, "OpenAd" to true, "OpenInterstitialAd" to true)
        val gate = AdShowIntercept()
        // BannerExit has no switch of its own, yet the banner id passes while BannerRecommend is
        // on.
        assertFalse(gate.shouldIntercept(AdIdProvider.bannerId(), AdType.Banner, "BannerExit", false))
        // The interstitial id is blocked, because InterstitialDownload is its only entry and it is
        // off.
        assertTrue(gate.shouldIntercept(AdIdProvider.interstitialId(), AdType.Interstitial, "InterstitialBack", false))
        // The open id is blocked here although OpenAd is on, while the open-interstitial id passes
        // with its switch on.
        assertTrue(gate.shouldIntercept(AdIdProvider.openId(), AdType.AppOpen, "OpenAd", false))
        assertFalse(gate.shouldIntercept(AdIdProvider.openInterstitialId(), AdType.AppOpen, "OpenInterstitialAd", false))
        // Once isSkipOpenAd is set, the open id passes.
        AdIdProvider.isSkipOpenAd = true
        assertFalse(gate.shouldIntercept(AdIdProvider.openId(), AdType.AppOpen, "OpenAd", false))
    }

    @Test
    fun byPlacementTheConfigCachedAdAndPageDecide() {
        config("BannerHome" to false, "BannerRecommend" to true, "RewardAd" to false, "OpenAd" to true)
        val gate = AdShowIntercept()
        // Without an ad id, the named placement's own switch decides: BannerHome is off and
        // blocks, BannerRecommend is on and passes.
        assertTrue(gate.shouldIntercept(null, AdType.Banner, "BannerHome", true))
        assertFalse(gate.shouldIntercept(null, AdType.Banner, "BannerRecommend", true))
        // RewardDownloadHd has no entry of its own, and the call is blocked while RewardAd is off.
        assertTrue(gate.shouldIntercept(null, AdType.Reward, "RewardDownloadHd", true))
        // OpenAd is on but no app-open ad is cached yet, so the call is blocked; loading one and
        // draining the main looper lets it pass.
        assertTrue(gate.shouldIntercept(null, AdType.AppOpen, "OpenAd", true))
        AdCache.of(AdType.AppOpen, AdIdProvider.openId()).load()
        ShadowLooper.idleMainLooper()
        assertFalse(gate.shouldIntercept(null, AdType.AppOpen, "OpenAd", true))
        // Once StartupActivity is set up, the open ad is blocked again even though one is cached.
        Robolectric.buildActivity(StartupActivity::class.java).setup()
        assertTrue(gate.shouldIntercept(null, AdType.AppOpen, "OpenAd", true))
    }

    @Test
    fun configThatIsNotJsonIsParsedAgainOnTheNextCall() {
        SpHelper.putString("advert_show_config", "not json")
        val gate = AdShowIntercept()
        // A stored value that cannot be parsed blocks nothing.
        assertFalse(gate.shouldIntercept(null, AdType.Banner, "BannerHome", true))
        config("BannerHome" to false)
        // The same gate instance picks up the new config, so a failed parse is not kept.
        assertTrue(gate.shouldIntercept(null, AdType.Banner, "BannerHome", true))
    }
}
