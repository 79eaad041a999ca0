// Stand-in for the ad network SDK (not served): the banner, a view that shows the loaded ad in itself.
package com.tradplus.ads.open.banner

import android.content.Context
import android.widget.FrameLayout
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.core.AdSlot
import com.tradplus.ads.core.placeholderAd

interface BannerAdListener {
    fun onAdLoaded(tpAdInfo: TPAdInfo)
    fun onAdImpression(tpAdInfo: TPAdInfo)
    fun onAdClicked(tpAdInfo: TPAdInfo)
    fun onAdClosed(tpAdInfo: TPAdInfo)
    fun onAdLoadFailed(tpAdError: TPAdError)
    fun onAdShowFailed(tpAdError: TPAdError, tpAdInfo: TPAdInfo)
    fun onBannerRefreshed()
}

/** Shows the ad as soon as it loads, unless closeAutoShow() was called; then showAd() shows it. */
open class TPBanner(context: Context) : FrameLayout(context) {
    private val slot = AdSlot(null)
    private var listener: BannerAdListener? = null
    private var autoShow = true

    fun setAdListener(listener: BannerAdListener?) { this.listener = listener }

    fun closeAutoShow() { autoShow = false }

    fun loadAd(adUnitId: String?) {
        slot.unitId = adUnitId
        slot.load({ listener?.onAdLoadFailed(it) }) { listener?.onAdLoaded(it); if (autoShow) showAd() }
    }

    fun showAd() {
        val info = slot.take() ?: return run { listener?.onAdShowFailed(AdSlot.noneReady(), slot.info) }
        removeAllViews()
        addView(placeholderAd(context))
        listener?.onAdImpression(info)
    }

    fun onDestroy() {
        slot.destroy()
        removeAllViews()
    }
}
