// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package fhd

import com.synerix.android.tiktok.ui.activity.DalvaLinActivity
import event.DownloadEvent

class FhdRewardCallback(kind: Int, activity: DalvaLinActivity, event: DownloadEvent.FhdReward) : (Any?, Any?) -> Unit {
    override fun invoke(a: Any?, b: Any?) {}
}
