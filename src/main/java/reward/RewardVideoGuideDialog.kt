/*
 * Offers a reward ad from the shared AdCache. The ad is loaded on creation unless it is already
 * ready, and shown when the user confirms. The show result becomes onRewarded or onDismiss, and
 * cancelling also reports onDismiss. showFhdReward fills the fields for the full-HD case and shows
 * the dialog under a fixed tag, which dismiss later looks up.
 */
package reward

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.synerix.android.tiktok.advert.AdIdProvider
import dialog.DialogUtil
import i9.AdCache
import k9.AdType
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

interface RewardListener {
    fun onRewarded()
    fun onDismiss()
}

/** Offers a reward ad (through the app's ad layer) for [mediaType]; [listener] hears the reward or the dismissal. */
class RewardVideoGuideDialog(fm: FragmentManager) : DialogFragment() {
    var from = ""
    var adPlacement = ""
    var mediaType = ""
    var listener: RewardListener? = null
    internal var message: String? = null

    /**
     * Looked up on each access; AdCache keeps one Ad per unit id, so every access returns the same
     * instance.
     */
    private val ad get() = AdCache.of(AdType.Reward, AdIdProvider.rewardId())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!ad.isReady()) ad.load()
    }

    /**
     * The show callback's flag picks the listener call: true means rewarded, false means
     * dismissed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = requireActivity().let { host -> AlertDialog.Builder(host)
        .setMessage(message ?: getString(R.string.reward_guide, mediaType))
        .setPositiveButton(R.string.watch_video) { _, _ ->
            ad.show(host, adPlacement) { shown -> if (shown) listener?.onRewarded() else listener?.onDismiss() }
        }
        .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onDismiss() }
        .create() }

    companion object {
        private const val TAG = "RewardVideoGuidDialog"

        /**
         * Finds the dialog by the tag showFhdReward uses; if no such fragment is present, nothing
         * happens.
         */
        fun dismiss(fm: FragmentManager) {
            (fm.findFragmentByTag(TAG) as? DialogFragment)?.dismissAllowingStateLoss()
        }

        /** The full-HD reward dialog; [onReward] gets ([times] so far, [activity]) once the reward ad pays out. */
        fun showFhdReward(times: Long, activity: Activity, fm: FragmentManager, onReward: (Any?, Any?) -> Unit) {
            val dialog = RewardVideoGuideDialog(fm)
            dialog.from = "fhd"
            dialog.adPlacement = "reward_fhd"
            dialog.mediaType = "fhd"
            dialog.message = activity.getString(R.string.fhd_reward, times)
            dialog.listener = object : RewardListener {
                override fun onRewarded() = onReward(times, activity)
                // Dismissal is ignored for the full-HD reward.
                override fun onDismiss() {}
            }
            DialogUtil.show(fm, TAG, dialog)
        }
    }
}
