// Stand-in for the ad network SDK (not served): the interstitial, shown over the activity until tapped.
package com.tradplus.ads.open.interstitial

import android.app.Activity
import android.content.Context
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.core.AdSlot
import com.tradplus.ads.core.showFullScreen

interface InterstitialAdListener {
    fun onAdLoaded(tpAdInfo: TPAdInfo)
    fun onAdFailed(tpAdError: TPAdError)
    fun onAdImpression(tpAdInfo: TPAdInfo)
    fun onAdVideoError(tpAdInfo: TPAdInfo, tpAdError: TPAdError)
    fun onAdVideoStart(tpAdInfo: TPAdInfo)
    fun onAdVideoEnd(tpAdInfo: TPAdInfo)
    fun onAdClosed(tpAdInfo: TPAdInfo)
    fun onAdClicked(tpAdInfo: TPAdInfo)
}

class TPInterstitial(context: Context, adUnitId: String?) {
    private val slot = AdSlot(adUnitId)
    private var listener: InterstitialAdListener? = null

    fun setAdListener(listener: InterstitialAdListener?) { this.listener = listener }

    fun loadAd() = slot.load({ listener?.onAdFailed(it) }) { listener?.onAdLoaded(it) }

    fun isReady() = slot.isReady

    fun showAd(activity: Activity, sceneId: String?) {
        val info = slot.take() ?: return run { listener?.onAdVideoError(slot.info, AdSlot.noneReady()) }
        listener?.run { onAdImpression(info); onAdVideoStart(info) }
        showFullScreen(activity) { listener?.run { onAdVideoEnd(info); onAdClosed(info) } }
    }

    fun onDestroy() = slot.destroy()
}
