package ads

import android.app.Activity
import com.synerix.android.appcontext.AppContextHolder
import adcore.AdManager as AdNetwork

/** Shows the layer's full-screen ads for the screens. */
object AdShowHelper {
    /**
     * Shows [manager]'s interstitial for [placement] over [activity] (null: the resumed one) under [sceneId]
     * (null: the placement); [onResult] always hears whether it was shown, after it closed. [defaults]: the
     * mask of the arguments left at their default (null).
     */
    @JvmStatic
    fun showInterstitial(manager: AdNetwork, placement: String, activity: Activity?, sceneId: String?, onResult: (Boolean) -> Unit, defaults: Int) {
        val host = activity ?: AppContextHolder.currentActivity?.get() ?: return onResult(false)
        manager.interstitial.show(host, sceneId ?: placement, onResult)
    }
}
