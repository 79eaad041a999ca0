package ads

import com.synerix.android.tiktok.advert.AdIdProvider

/** Ad-unit ids the screens load directly. */
object AdUnits {
    val bannerAd = lazy { AdIdProvider.bannerId() }
}
