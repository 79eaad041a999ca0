// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package waitad

import com.synerix.android.tiktok.ui.activity.DalvaLinActivity
import event.DownloadEvent

class WaitAdCallback(kind: Int, activity: DalvaLinActivity, event: DownloadEvent.WaitAd) : () -> Unit {
    override fun invoke() {}
}
