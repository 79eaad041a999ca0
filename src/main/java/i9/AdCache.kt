package i9

import ads.Ad
import com.synerix.android.tiktok.advert.AdIdProvider
import k9.AdType

/** The app's ads, one a unit id, kept loaded between shows. */
object AdCache {
    private val ads = HashMap<String, Ad>()

    fun of(type: AdType, unitId: String): Ad = ads.getOrPut(unitId) { Ad(type, unitId) }

    /** The app-open ad, or null while none was loaded ([ready]: only one that is ready to show). */
    fun getAd(ready: Boolean): Any? = ads[AdIdProvider.openId()]?.takeIf { !ready || it.isReady() }
}
