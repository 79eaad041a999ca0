package resultcallback

import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.synerix.android.tiktok.ui.activity.DalvaLinActivity

/** Back from the write-settings screen: sets the pending ringtone once the permission is given. */
class RingtoneResultCallback(private val activity: DalvaLinActivity, kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val url = activity.pendingUrl ?: return
        if (Settings.System.canWrite(activity)) activity.setRingtoneOrWallpaper("ringtone", url)
    }
}
