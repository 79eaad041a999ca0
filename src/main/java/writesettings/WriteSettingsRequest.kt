package writesettings

import com.synerix.android.tiktok.ui.activity.DalvaLinActivity

/** Goes on to the ringtone, whose helper asks for the write-settings permission through the launcher. */
class WriteSettingsRequest(kind: Int, private val activity: DalvaLinActivity, private val url: String) : () -> Unit {
    override fun invoke() = activity.downloadWithRewardCheck(url, "ringtone")
}
