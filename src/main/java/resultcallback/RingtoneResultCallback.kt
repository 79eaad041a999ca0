// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package resultcallback

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.synerix.android.tiktok.ui.activity.DalvaLinActivity

class RingtoneResultCallback(activity: DalvaLinActivity, kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {}
}
