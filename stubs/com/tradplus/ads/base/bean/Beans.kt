// Stand-in for the ad network SDK (not served): the beans its callbacks hand over.
package com.tradplus.ads.base.bean

class TPAdError(val errorCode: Int, val errorMsg: String)

class TPAdInfo {
    @JvmField
    var tpAdUnitId: String? = null
}

class TPBaseAd
