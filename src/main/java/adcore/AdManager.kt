package adcore

import com.synerix.android.tiktok.advert.AdIdProvider
import i9.AdCache
import k9.AdType

/** The ad network the layer shows its full-screen ads through (one here); current() is it. */
class AdManager private constructor() {
    val interstitial get() = AdCache.of(AdType.Interstitial, AdIdProvider.interstitialId())

    companion object {
        private val network = AdManager()

        @JvmStatic
        fun current() = network
    }
}
