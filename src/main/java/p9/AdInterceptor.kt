package p9

import k9.AdType

/** Asked by the ad layer before any ad is shown: true keeps the ad from showing. */
interface AdInterceptor {
    fun shouldIntercept(adId: String?, adType: AdType, placement: String, isAdByPlacement: Boolean): Boolean
}
