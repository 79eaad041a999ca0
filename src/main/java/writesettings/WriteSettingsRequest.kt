// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package writesettings

import com.synerix.android.tiktok.ui.activity.DalvaLinActivity

class WriteSettingsRequest(kind: Int, activity: DalvaLinActivity, url: String) : () -> Unit {
    override fun invoke() {}
}
