package waitad

import com.synerix.android.tiktok.ui.activity.DalvaLinActivity
import event.DownloadEvent

/** After the ad wait, the download of the event goes on. */
class WaitAdCallback(kind: Int, private val activity: DalvaLinActivity, private val event: DownloadEvent.WaitAd) : () -> Unit {
    override fun invoke() = activity.downloadViewModel.download(event.media, event.card, activity)
}
