package ads

import adsdk.AdSdk
import android.app.Activity
import com.synerix.android.tiktok.App
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.interstitial.InterstitialAdListener
import com.tradplus.ads.open.interstitial.TPInterstitial
import k9.AdType

/** One ad unit of the app: loaded ahead through the ad network, shown over an activity until closed. */
class Ad(val type: AdType, val unitId: String) {
    private var onResult: ((Boolean) -> Unit)? = null

    private val ad = TPInterstitial(App.context, unitId).apply {
        setAdListener(object : InterstitialAdListener {
            override fun onAdLoaded(tpAdInfo: TPAdInfo) {}
            override fun onAdFailed(tpAdError: TPAdError) {}
            override fun onAdImpression(tpAdInfo: TPAdInfo) {}
            override fun onAdVideoError(tpAdInfo: TPAdInfo, tpAdError: TPAdError) = done(false)
            override fun onAdVideoStart(tpAdInfo: TPAdInfo) {}
            override fun onAdVideoEnd(tpAdInfo: TPAdInfo) {}
            override fun onAdClosed(tpAdInfo: TPAdInfo) = done(true)
            override fun onAdClicked(tpAdInfo: TPAdInfo) {}
        })
    }

    fun isReady() = ad.isReady()

    fun load() = ad.loadAd()

    /** Shows the ad for [placement] if the gate lets it and one is loaded (else loads one); [onResult] hears whether it was shown, once it closed. */
    fun show(activity: Activity, placement: String, onResult: (Boolean) -> Unit) {
        if (!AdManager.isAdReady(this, placement, true)) {
            if (!AdManager.intercepts(unitId, type, placement, true)) load()
            return onResult(false)
        }
        this.onResult = onResult
        ad.showAd(activity, placement)
    }

    private fun done(shown: Boolean) {
        onResult?.invoke(shown)
        onResult = null
        if (shown) AdSdk.pendingActionHandler.onAdClosed(unitId)
    }
}
