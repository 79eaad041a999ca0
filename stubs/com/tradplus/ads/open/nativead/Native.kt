// Stand-in for the ad network SDK (not served): native ads, drawn into the caller's layout (TPNative),
// as a banner (TPNativeBanner) or as a splash through a render's layout (TPNativeSplash).
package com.tradplus.ads.open.nativead

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.base.bean.TPBaseAd
import com.tradplus.ads.core.AdSlot
import com.tradplus.ads.core.fillNative
import com.tradplus.ads.core.placeholderAd
import com.tradplus.ads.open.LoadAdEveryLayerListener
import com.tradplus.ads.open.banner.TPBanner

interface NativeAdListener {
    fun onAdLoaded(tpAdInfo: TPAdInfo, tpBaseAd: TPBaseAd)
    fun onAdShowFailed(tpAdError: TPAdError, tpAdInfo: TPAdInfo)
    fun onAdImpression(tpAdInfo: TPAdInfo)
    fun onAdClicked(tpAdInfo: TPAdInfo)
    fun onAdClosed(tpAdInfo: TPAdInfo)
    fun onAdLoadFailed(tpAdError: TPAdError)
}

open class NativeSplashAdListener {
    open fun onAdLoaded(tpAdInfo: TPAdInfo) {}
    open fun onAdLoadFailed(tpAdError: TPAdError) {}
    open fun onAdImpression(tpAdInfo: TPAdInfo) {}
    open fun onAdClosed(tpAdInfo: TPAdInfo) {}
    open fun onAdClicked(tpAdInfo: TPAdInfo) {}
    open fun onClickSkip(tpAdInfo: TPAdInfo) {}
    open fun onShowSkip(tpAdInfo: TPAdInfo) {}
    open fun onCountDown(tpAdInfo: TPAdInfo, seconds: Int) {}
}

class TPNative(private val context: Context, adUnitId: String?) {
    private val slot = AdSlot(adUnitId)
    private var listener: NativeAdListener? = null

    fun setAdListener(listener: NativeAdListener?) { this.listener = listener }

    fun loadAd() = slot.load({ listener?.onAdLoadFailed(it) }) { listener?.onAdLoaded(it, TPBaseAd()) }

    /** Inflates [layoutId], fills it with the ad and puts it into [container] in place of what was there. */
    fun showAd(container: ViewGroup, layoutId: Int) {
        val info = slot.take() ?: return run { listener?.onAdShowFailed(AdSlot.noneReady(), slot.info) }
        val view = LayoutInflater.from(context).inflate(layoutId, container, false)
        fillNative(view)
        container.removeAllViews()
        container.addView(view)
        listener?.onAdImpression(info)
    }

    fun onDestroy() = slot.destroy()
}

class TPNativeBanner(context: Context) : TPBanner(context)

/** The app's layout for a native ad: createAdLayoutView() builds it and names its parts. */
abstract class TPNativeAdRender {
    /**
     * The clickable flag of each setter below is ignored and no click listener is attached, so
     * onAdClicked never fires here, whereas the SDK registers views marked clickable to report ad
     * clicks.
     */
    internal var title: TextView? = null
    internal var subTitle: TextView? = null
    internal var callToAction: TextView? = null
    internal var icon: ImageView? = null
    internal var image: ImageView? = null

    abstract fun createAdLayoutView(): ViewGroup?

    fun setTitleView(view: TextView?, clickable: Boolean) { title = view }
    fun setSubTitleView(view: TextView?, clickable: Boolean) { subTitle = view }
    fun setCallToActionView(view: TextView?, clickable: Boolean) { callToAction = view }
    fun setIconView(view: ImageView?, clickable: Boolean) { icon = view }
    fun setImageView(view: ImageView?, clickable: Boolean) { image = view }
}

/** Shows the ad in itself for a few seconds (counting down), then closes. */
class TPNativeSplash(context: Context) : FrameLayout(context) {
    private val slot = AdSlot(null)
    private var render: TPNativeAdRender? = null
    private var listener: NativeSplashAdListener? = null
    private var layers: LoadAdEveryLayerListener? = null
    private var autoShow = true

    fun setNativeAdRender(render: TPNativeAdRender?) { this.render = render }

    fun setAdListener(listener: NativeSplashAdListener?) { this.listener = listener }

    fun setAllAdLoadListener(listener: LoadAdEveryLayerListener?) { layers = listener }

    fun closeAutoShow() { autoShow = false }

    fun loadAd(adUnitId: String?) {
        slot.unitId = adUnitId
        layers?.onAdStartLoad(adUnitId)
        slot.load({ layers?.onAdAllLoaded(false); listener?.onAdLoadFailed(it) }) {
            layers?.onAdAllLoaded(true)
            listener?.onAdLoaded(it)
            if (autoShow) showAd()
        }
    }

    fun showAd() {
        val info = slot.take() ?: return
        val r = render
        val view = r?.createAdLayoutView() ?: placeholderAd(context)
        r?.run {
            title?.text = "Ad"
            subTitle?.text = info.tpAdUnitId
            callToAction?.text = "Open"
            fillNative(icon)
            fillNative(image)
        }
        removeAllViews()
        addView(view)
        listener?.onAdImpression(info)
        slot.countDown(AdSlot.SPLASH_SECONDS, { listener?.onCountDown(info, it) }) { removeAllViews(); listener?.onAdClosed(info) }
    }

    fun onDestroy() {
        slot.destroy()
        removeAllViews()
    }
}
