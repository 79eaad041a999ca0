// Stand-in for the ad network SDK (not served): the rewarded video, shown over the activity; a tap
// ends it, rewards and closes.
package com.tradplus.ads.open.reward

import android.app.Activity
import android.content.Context
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.core.AdSlot
import com.tradplus.ads.core.showFullScreen
import com.tradplus.ads.open.RewardAdExListener

interface RewardAdListener {
    fun onAdClosed(tpAdInfo: TPAdInfo)
    fun onAdImpression(tpAdInfo: TPAdInfo)
    fun onAdFailed(tpAdError: TPAdError)
    fun onAdReward(tpAdInfo: TPAdInfo)
    fun onAdVideoError(tpAdInfo: TPAdInfo, tpAdError: TPAdError)
    fun onAdVideoEnd(tpAdInfo: TPAdInfo)
    fun onAdVideoStart(tpAdInfo: TPAdInfo)
    fun onAdClicked(tpAdInfo: TPAdInfo)
    fun onAdLoaded(tpAdInfo: TPAdInfo)
}

class TPReward(context: Context, adUnitId: String?) {
    private val slot = AdSlot(adUnitId)
    private var listener: RewardAdListener? = null

    fun setAdListener(listener: RewardAdListener?) { this.listener = listener }

    /** The stand-in offers no play-again, so this listener is never called. */
    fun setRewardAdExListener(listener: RewardAdExListener?) {}

    fun loadAd() = slot.load({ listener?.onAdFailed(it) }) { listener?.onAdLoaded(it) }

    fun isReady() = slot.isReady

    fun showAd(activity: Activity, sceneId: String?) {
        val info = slot.take() ?: return run { listener?.onAdVideoError(slot.info, AdSlot.noneReady()) }
        listener?.run { onAdImpression(info); onAdVideoStart(info) }
        showFullScreen(activity) { listener?.run { onAdVideoEnd(info); onAdReward(info); onAdClosed(info) } }
    }

    fun onDestroy() = slot.destroy()
}
