// Stand-in for the ad network SDK (not served): the interactive ad, a view the host places itself.
package com.tradplus.ads.open.interactive

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.core.AdSlot
import com.tradplus.ads.core.placeholderAd

interface InterActiveAdListener {
    fun onAdLoaded(tpAdInfo: TPAdInfo)
    fun onAdFailed(tpAdError: TPAdError)
    fun onAdImpression(tpAdInfo: TPAdInfo)
    fun onAdClicked(tpAdInfo: TPAdInfo)
    fun onAdClosed(tpAdInfo: TPAdInfo)
    fun onAdVideoStart(tpAdInfo: TPAdInfo)
    fun onAdVideoError(tpAdInfo: TPAdInfo, tpAdError: TPAdError)
    fun onAdVideoEnd(tpAdInfo: TPAdInfo)
}

class TPInterActive(private val context: Context, adUnitId: String?) {
    private val slot = AdSlot(adUnitId)
    private var listener: InterActiveAdListener? = null
    private var params: Map<String, Any?> = emptyMap()
    private var ad: View? = null

    fun setAdListener(listener: InterActiveAdListener?) { this.listener = listener }

    /** "width" and "height" (dp) size the next loaded ad; with "need_close" true a tap closes it. */
    fun setCustomParams(params: Map<String, Any?>?) { this.params = params ?: emptyMap() }

    fun loadAd() {
        val p = params
        slot.load({ listener?.onAdFailed(it) }) { info ->
            val dp = context.resources.displayMetrics.density
            fun size(key: String) = (p[key] as? Number)?.let { (it.toFloat() * dp).toInt() } ?: ViewGroup.LayoutParams.WRAP_CONTENT
            ad = placeholderAd(context).apply {
                layoutParams = ViewGroup.LayoutParams(size("width"), size("height"))
                if (p["need_close"] == true) setOnClickListener { (parent as? ViewGroup)?.removeView(this); listener?.onAdClosed(info) }
            }
            listener?.onAdLoaded(info)
        }
    }

    fun getInterActiveAd(): View? = ad

    fun showAd(sceneId: String?) {
        val info = slot.take() ?: return run { listener?.onAdVideoError(slot.info, AdSlot.noneReady()) }
        listener?.onAdImpression(info)
    }

    fun onDestroy() {
        slot.destroy()
        ad = null
    }
}
