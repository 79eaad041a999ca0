// Stand-in for the ad network SDK (not served): counts the loaded, not yet shown ads of each ad unit.
package com.tradplus.ads.core

object AdCacheManager {
    private val ready = HashMap<String, Int>()

    @JvmStatic
    fun getInstance() = this

    fun getIncludeBottomReadyNum(adUnitId: String?): Int = ready[adUnitId] ?: 0

    internal fun add(adUnitId: String, n: Int) {
        ready[adUnitId] = getIncludeBottomReadyNum(adUnitId) + n
    }
}
