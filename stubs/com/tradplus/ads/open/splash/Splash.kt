// Stand-in for the ad network SDK (not served): the splash, shown for a few seconds in a container.
package com.tradplus.ads.open.splash

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.base.bean.TPBaseAd
import com.tradplus.ads.core.AdSlot
import com.tradplus.ads.core.placeholderAd
import com.tradplus.ads.open.DownloadListener
import com.tradplus.ads.open.LoadAdEveryLayerListener

interface SplashAdListener {
    fun onAdLoaded(tpAdInfo: TPAdInfo, tpBaseAd: TPBaseAd?)
    fun onAdLoadFailed(tpAdError: TPAdError)
    fun onAdImpression(tpAdInfo: TPAdInfo)
    fun onAdClosed(tpAdInfo: TPAdInfo)
    fun onAdClicked(tpAdInfo: TPAdInfo)
    fun onZoomOutStart(tpAdInfo: TPAdInfo)
    fun onZoomOutEnd(tpAdInfo: TPAdInfo)
    fun onAdShowFailed(tpAdInfo: TPAdInfo, tpAdError: TPAdError)
}

class TPSplash(private val context: Context, adUnitId: String?) {
    private val slot = AdSlot(adUnitId)
    private var listener: SplashAdListener? = null
    private var layers: LoadAdEveryLayerListener? = null
    private var container: ViewGroup? = null
    private var ad: View? = null

    fun setAdListener(listener: SplashAdListener?) { this.listener = listener }

    fun setAllAdLoadListener(listener: LoadAdEveryLayerListener?) { layers = listener }

    /** The stand-in's ads download nothing, so this listener is never called. */
    fun setDownloadListener(listener: DownloadListener?) {}

    fun getSplashAd(): Any? = ad

    /** Loads an ad that showAd(null) later shows in [container]. */
    fun loadAd(container: ViewGroup?) {
        this.container = container
        layers?.onAdStartLoad(slot.unitId)
        slot.load({ layers?.onAdAllLoaded(false); listener?.onAdLoadFailed(it) }) {
            ad = placeholderAd(context)
            layers?.onAdAllLoaded(true)
            listener?.onAdLoaded(it, TPBaseAd())
        }
    }

    fun isReady() = slot.isReady

    /** Shows the ad in [container] (or the one given at load) for a few seconds, then closes. */
    fun showAd(container: ViewGroup?) {
        val target = container ?: this.container
        val info = if (target == null) null else slot.take()
        if (target == null || info == null) return run { listener?.onAdShowFailed(slot.info, AdSlot.noneReady()) }
        val view = ad!!
        (view.parent as? ViewGroup)?.removeView(view)
        target.removeAllViews()
        target.addView(view)
        listener?.onAdImpression(info)
        slot.countDown(AdSlot.SPLASH_SECONDS, {}) { target.removeView(view); listener?.onAdClosed(info) }
    }

    fun onDestroy() {
        slot.destroy()
        ad = null
    }
}
