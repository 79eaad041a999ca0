// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher

object MediaSettingHelper {
    fun setRingtone(uri: Uri, activity: Activity, launcher: ActivityResultLauncher<Intent>) {}
    fun setWallpaper(uri: Uri, activity: Activity, launcher: ActivityResultLauncher<Intent>) {}
}
