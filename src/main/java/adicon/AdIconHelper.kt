/*
 * Shows a native ad as a small icon inside a screen's container, unless the ad gate intercepts the
 * placement. On construction it either reports no ad to the listener at once, or attaches a
 * TPNativeBanner to the container and starts loading it. The impression plays the in-animation,
 * and a failed load or show reports no ad. release() plays the out-animation, destroys the banner
 * and detaches it from the container.
 */
package adicon

import ads.AdManager
import android.app.Activity
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.annotation.AnimRes
import com.synerix.android.tiktok.advert.AdIdProvider
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.banner.BannerAdListener
import com.tradplus.ads.open.nativead.TPNativeBanner
import k9.AdType

/** A screen's small ad icon: a native ad in [container], animated in when it shows and out on release(). */
class AdIconHelper(
    private val activity: Activity,
    placement: String,
    private val container: FrameLayout,
    listener: Listener,
    @AnimRes animIn: Int,
    @AnimRes private val animOut: Int,
) {
    /** Hears that no icon ad shows here. */
    fun interface Listener {
        fun onNoAd()
    }

    /**
     * Built in both branches, so release() can destroy and remove it even when the gate
     * intercepted and it was never added.
     */
    private val banner = TPNativeBanner(activity)

    init {
        if (AdManager.intercepts(AdIdProvider.nativeId(), AdType.Native, placement, true)) {
            listener.onNoAd()
        } else {
            banner.setAdListener(object : BannerAdListener {
                override fun onAdLoaded(tpAdInfo: TPAdInfo) {}
                override fun onAdImpression(tpAdInfo: TPAdInfo) = container.startAnimation(AnimationUtils.loadAnimation(activity, animIn))
                override fun onAdClicked(tpAdInfo: TPAdInfo) {}
                override fun onAdClosed(tpAdInfo: TPAdInfo) {}
                // Load and show failures both go to the same callback, so the caller hides the
                // slot the same way in either case.
                override fun onAdLoadFailed(tpAdError: TPAdError) = listener.onNoAd()
                override fun onAdShowFailed(tpAdError: TPAdError, tpAdInfo: TPAdInfo) = listener.onNoAd()
                override fun onBannerRefreshed() {}
            })
            container.addView(banner)
            banner.loadAd(AdIdProvider.nativeId())
        }
    }

    fun release() {
        container.startAnimation(AnimationUtils.loadAnimation(activity, animOut))
        banner.onDestroy()
        container.removeView(banner)
    }
}
