/*
 * Shows a non-cancelable wait dialog while polling every 200 ms for the download interstitial.
 * Once the ad is ready or the timeout has passed, it closes itself, shows the ad if AdManager
 * allows it, and then calls listener.
 */
package common

import adconfig.AdConfigs
import ads.AdManager
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.synerix.android.tiktok.advert.AdIdProvider
import i9.AdCache
import k9.AdType
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/**
 * Waits for the download interstitial to load (up to the config's timeoutSeconds), shows it when it did,
 * then closes and calls [listener].
 */
class WaitAdDialog(fm: FragmentManager, widthRatio: Float) : DialogFragment() {
    var listener: (() -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    private var waited = 0L

    private val ad get() = AdCache.of(AdType.Interstitial, AdIdProvider.interstitialId())

    private val poll = object : Runnable {
        override fun run() {
            // Without a config the timeout is 5 seconds: 5 × 1000 gives 5000 ms, or about 25
            // polls.
            val timeout = (AdConfigs.fullScreenAdConfig?.timeoutSeconds ?: 5) * 1000L
            if (!ad.isReady() && waited < timeout) {
                // waited adds up the posted delays, not the real elapsed time.
                waited += 200
                handler.postDelayed(this, 200)
                return
            }
            // Allowing state loss lets the dialog close even after the activity's state has been
            // saved.
            dismissAllowingStateLoss()
            if (AdManager.isAdReady(ad, "InterstitialDownload", true)) {
                AdManager.recordShow("download_int_ad_record", "InterstitialDownload")
                ad.show(requireActivity(), "InterstitialDownload") {}
            }
            // The listener runs once show returns, whether or not an ad was shown.
            listener?.invoke()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Not cancelable, so the back key cannot skip the wait.
        isCancelable = false
        // Starts a load only when no ad is ready yet. The first poll is posted at once.
        if (!ad.isReady()) ad.load()
        handler.post(poll)
        return AlertDialog.Builder(requireContext()).setMessage(R.string.wait_ad).create()
    }
}
