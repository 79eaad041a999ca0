package uf

import com.synerix.android.tiktok.advert.AdIdProvider

/** The page ad of the download pages: its config ([config]) and the ad unit its slot loads ([unitId]). */
object DownloadPageAd {
    val config: Lazy<Any> = lazy { PageAdConfig("BannerDownload") }

    val unitId: String
        get() = AdIdProvider.bannerIdAlt()
}
