// Stand-in for the ad network SDK (not served): listeners shared by several ad kinds.
package com.tradplus.ads.open

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo

interface DownloadListener {
    fun onDownloadStart(tpAdInfo: TPAdInfo, currBytes: Long, totalBytes: Long, url: String, name: String)
    fun onDownloadUpdate(tpAdInfo: TPAdInfo, currBytes: Long, totalBytes: Long, url: String, name: String, schedule: Int)
    fun onDownloadPause(tpAdInfo: TPAdInfo, currBytes: Long, totalBytes: Long, url: String, name: String)
    fun onDownloadFail(tpAdInfo: TPAdInfo, currBytes: Long, totalBytes: Long, url: String, name: String)
    fun onInstalled(tpAdInfo: TPAdInfo, currBytes: Long, totalBytes: Long, url: String, name: String)
    fun onDownloadFinish(tpAdInfo: TPAdInfo, currBytes: Long, totalBytes: Long, url: String, name: String)
}

interface LoadAdEveryLayerListener {
    fun onAdAllLoaded(isAllLoaded: Boolean)
    fun onAdStartLoad(adUnitId: String?)
    fun onAdIsLoading(adUnitId: String?)
    fun onBiddingStart(tpAdInfo: TPAdInfo)
    fun onBiddingEnd(tpAdInfo: TPAdInfo, tpAdError: TPAdError?)
    fun oneLayerLoadStart(tpAdInfo: TPAdInfo)
    fun oneLayerLoaded(tpAdInfo: TPAdInfo)
    fun oneLayerLoadFailed(tpAdError: TPAdError, tpAdInfo: TPAdInfo)
}

interface RewardAdExListener {
    fun onAdPlayAgainReward(tpAdInfo: TPAdInfo)
    fun onAdAgainImpression(tpAdInfo: TPAdInfo)
    fun onAdAgainVideoEnd(tpAdInfo: TPAdInfo)
    fun onAdAgainVideoStart(tpAdInfo: TPAdInfo)
    fun onAdAgainVideoClicked(tpAdInfo: TPAdInfo)
}
