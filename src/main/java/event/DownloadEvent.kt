package event

import com.synerix.android.tiktok.bean.HomeMediaItemInfo
import com.synerix.android.tiktok.bean.HomeTaskCardInfo

/** Steps of a download that need the screen (a guide, a reward, an ad wait, applying media). */
sealed class DownloadEvent {
    class DownloadGuide(val mediaInfo: HomeMediaItemInfo, val isMultiple: Boolean) : DownloadEvent()
    class FhdReward(val media: HomeMediaItemInfo, val card: HomeTaskCardInfo) : DownloadEvent()
    class WaitAd(val media: HomeMediaItemInfo, val card: HomeTaskCardInfo) : DownloadEvent()
    class ApplyMedia(val url: String, val type: String) : DownloadEvent()
    class SetRingtone(val url: String) : DownloadEvent()
}
