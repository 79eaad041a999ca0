package ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tradplus.ads.open.banner.TPBanner
import k9.AdType

/** A screen's banner slot: loads the banner of a placement and shows it in itself, unless the gate intercepts it. */
class AdBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var banner: TPBanner? = null

    fun loadAd(adUnitId: String, placement: String) {
        banner?.onDestroy()
        removeAllViews()
        if (AdManager.intercepts(adUnitId, AdType.Banner, placement, true)) {
            visibility = GONE
            return
        }
        banner = TPBanner(context).also { addView(it) }.apply { loadAd(adUnitId) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        banner?.onDestroy()
    }
}
