package uf

import com.synerix.android.tiktok.advert.AdIdProvider

/** The page ad of the download pages: its config ([a]) and the ad unit its slot loads ([b]). */
object e_2 {
    val a: Lazy<Any> = lazy { d_2("BannerDownload") }

    val b: String
        get() = AdIdProvider.bannerIdAlt()
}
