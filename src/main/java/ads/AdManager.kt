package ads

import android.app.Activity
import com.synerix.android.tiktok.advert.AdIdProvider
import com.synerix.android.tiktok.advert.AdShowIntercept.FullScreenAdConfig
import fg.SpHelper
import i9.AdCache
import k9.AdType
import p9.AdInterceptor
import vu.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The app's ad layer: its ads, the gate asked before each show, and the frequency caps kept in preferences. */
object AdManager {
    /** Asked before any ad is shown (App registers AdShowIntercept). */
    var interceptor: AdInterceptor? = null

    fun intercepts(adId: String?, type: AdType, placement: String, byPlacement: Boolean) =
        interceptor?.shouldIntercept(adId, type, placement, byPlacement) == true

    fun nativeAd() = AdCache.of(AdType.Native, AdIdProvider.nativeId())

    /** The native unit, shown full screen. */
    fun nativeIntAd() = nativeAd()

    fun preload(ad: Ad) = ad.load()

    fun isAdReady(ad: Ad, placement: String, byPlacement: Boolean) =
        !intercepts(ad.unitId, ad.type, placement, byPlacement) && ad.isReady()

    fun showNativeIntAd(activity: Activity, placement: String) = nativeIntAd().show(activity, placement) {}

    /** True when the gate keeps the ads of [placement] from the user. */
    fun isAdFree(placement: String) = intercepts(null, AdType.Reward, placement, true)

    /** True while today's shows under [recordKey] are below dailyTimes and the last is at least interval seconds ago. */
    fun isFrequencyAllowed(config: FullScreenAdConfig?, recordKey: String, name: String): Boolean {
        val (count, last) = shows(recordKey)
        val allowed = count < (config?.dailyTimes ?: Int.MAX_VALUE) &&
            System.currentTimeMillis() - last >= (config?.interval ?: 0) * 1000L
        Logger.d { "isFrequencyAllowed: $name shown $count today, allowed=$allowed" }
        return allowed
    }

    fun recordShow(recordKey: String, name: String) {
        val count = shows(recordKey).first + 1
        SpHelper.putString(recordKey, "${today()},$count,${System.currentTimeMillis()}")
        Logger.d { "recordShow: $name shown $count today" }
    }

    /** Today's shows under [recordKey] ("day,count,time of the last") and the time of the last. */
    private fun shows(recordKey: String): Pair<Int, Long> {
        val record = SpHelper.getString(recordKey, "").split(",")
        val count = if (record[0] == today()) record.getOrNull(1)?.toIntOrNull() ?: 0 else 0
        return count to (record.getOrNull(2)?.toLongOrNull() ?: 0L)
    }

    private fun today() = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
}
