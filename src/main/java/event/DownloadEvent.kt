// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package event

import com.synerix.android.tiktok.bean.HomeMediaItemInfo

/** Steps of a download that need the screen (a guide, a reward, an ad wait, applying media). */
sealed class DownloadEvent {
    class DownloadGuide(val mediaInfo: HomeMediaItemInfo, val isMultiple: Boolean) : DownloadEvent()
    class FhdReward : DownloadEvent()
    class WaitAd : DownloadEvent()
    class ApplyMedia(val url: String, val type: String) : DownloadEvent()
    class SetRingtone(val url: String) : DownloadEvent()
}
