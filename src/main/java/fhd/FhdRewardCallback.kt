package fhd

import android.content.Context
import com.synerix.android.tiktok.ui.activity.DalvaLinActivity
import event.DownloadEvent
import util.DailyCounter

/** After the full-HD reward: counts it (today's and the saved total) and the download goes on. */
class FhdRewardCallback(kind: Int, private val activity: DalvaLinActivity, private val event: DownloadEvent.FhdReward) : (Any?, Any?) -> Unit {
    override fun invoke(a: Any?, b: Any?) {
        DailyCounter.increase("download_fhd_times_one_day")
        val times = ++DalvaLinActivity.fhdDownloadTimes
        activity.getSharedPreferences("common_sp", Context.MODE_PRIVATE).edit().putLong("download_fhd_times", times).apply()
        activity.downloadViewModel.download(event.media, event.card, activity)
    }
}
