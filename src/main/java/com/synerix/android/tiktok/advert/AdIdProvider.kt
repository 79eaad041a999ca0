package com.synerix.android.tiktok.advert

/** The app's ad-unit ids on the ad network, one a format. */
object AdIdProvider {
    /** Lets app-open ads through on the by-id path of AdShowIntercept. */
    var isSkipOpenAd = false

    fun bannerId() = "ad_banner"
    fun bannerIdAlt() = "ad_banner_alt"
    fun nativeId() = "ad_native"
    fun interstitialId() = "ad_interstitial"
    fun rewardId() = "ad_reward"
    fun openId() = "ad_open"
    fun openInterstitialId() = "ad_open_interstitial"
}
