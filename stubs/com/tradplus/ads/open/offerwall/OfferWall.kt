// Stand-in for the ad network SDK (not served): the offer wall, shown over the activity until tapped,
// with a currency balance kept per user id (in memory).
package com.tradplus.ads.open.offerwall

import android.app.Activity
import android.content.Context
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.core.AdSlot
import com.tradplus.ads.core.showFullScreen

interface OfferWallAdListener {
    fun onAdLoaded(tpAdInfo: TPAdInfo)
    fun onAdFailed(tpAdError: TPAdError)
    fun onAdVideoError(tpAdInfo: TPAdInfo, tpAdError: TPAdError)
    fun onAdReward(tpAdInfo: TPAdInfo)
    fun onAdImpression(tpAdInfo: TPAdInfo)
    fun onAdClicked(tpAdInfo: TPAdInfo)
    fun onAdClosed(tpAdInfo: TPAdInfo)
}

interface OffWallBalanceListener {
    fun spendCurrencyFailed(msg: String)
    fun awardCurrencySuccess(balance: Int, msg: String)
    fun awardCurrencyFailed(msg: String)
    fun setUserIdSuccess()
    fun setUserIdFailed(msg: String)
    fun spendCurrencySuccess(amount: Int, msg: String)
    fun currencyBalanceSuccess(amount: Int, msg: String)
    fun currencyBalanceFailed(msg: String)
}

class TPOfferWall(context: Context, adUnitId: String?) {
    private val slot = AdSlot(adUnitId)
    private var listener: OfferWallAdListener? = null
    private var balanceListener: OffWallBalanceListener? = null
    private var userId = ""

    fun setAdListener(listener: OfferWallAdListener?) { this.listener = listener }

    fun setOffWallBalanceListener(listener: OffWallBalanceListener?) { balanceListener = listener }

    fun loadAd() = slot.load({ listener?.onAdFailed(it) }) { listener?.onAdLoaded(it) }

    fun isReady() = slot.isReady

    fun showAd(activity: Activity, sceneId: String?) {
        val info = slot.take() ?: return run { listener?.onAdVideoError(slot.info, AdSlot.noneReady()) }
        listener?.onAdImpression(info)
        showFullScreen(activity) { listener?.onAdClosed(info) }
    }

    fun setUserId(userId: String?) {
        if (userId.isNullOrEmpty()) return run { balanceListener?.setUserIdFailed("user id is empty") }
        this.userId = userId
        balanceListener?.setUserIdSuccess()
    }

    fun getCurrencyBalance() { balanceListener?.currencyBalanceSuccess(balance(), "balance of '$userId'") }

    fun spendCurrency(amount: Int) {
        val left = balance() - amount
        if (left < 0) return run { balanceListener?.spendCurrencyFailed("balance ${balance()} is short of $amount") }
        balances[userId] = left
        balanceListener?.spendCurrencySuccess(amount, "balance $left")
    }

    fun awardCurrency(amount: Int) {
        balances[userId] = balance() + amount
        balanceListener?.awardCurrencySuccess(balance(), "awarded $amount")
    }

    private fun balance() = balances[userId] ?: 0

    fun onDestroy() = slot.destroy()

    private companion object {
        // Balances live only in this in-memory map, shared by every TPOfferWall and lost when the
        // process ends, whereas the SDK keeps them with the offer wall's network.
        val balances = HashMap<String, Int>()
    }
}
