// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package reward

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

interface RewardListener {
    fun onRewarded()
    fun onDismiss()
}

class RewardVideoGuideDialog(fm: FragmentManager) : DialogFragment() {
    var from = ""
    var adPlacement = ""
    var mediaType = ""
    var listener: RewardListener? = null

    companion object {
        fun dismiss(fm: FragmentManager) {}

        /** The full-HD reward dialog; [onReward] runs once the reward ad pays out. */
        fun showFhdReward(times: Long, activity: Activity, fm: FragmentManager, onReward: (Any?, Any?) -> Unit) {}
    }
}
