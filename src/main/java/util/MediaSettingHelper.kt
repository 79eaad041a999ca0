package util

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import com.synerix.android.tiktok.service.LiveVideoWallpaperService

/** Sets a downloaded media as the ringtone or the wallpaper. */
object MediaSettingHelper {
    private val videoExtensions = setOf("mp4", "webm", "mkv", "3gp", "mov")

    /** Sets the default ringtone when settings may be written, else asks for that through [launcher]. */
    fun setRingtone(uri: Uri, activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        if (Settings.System.canWrite(activity)) {
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri)
        } else {
            launcher.launch(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.packageName)))
        }
    }

    /**
     * A video goes to LiveVideoWallpaperService: its path is saved where the service reads it, then the running
     * wallpaper is told to switch, or the system is asked (through [launcher]) to set it. An image is set at once.
     */
    fun setWallpaper(uri: Uri, activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        if (uri.toString().substringAfterLast('.').lowercase() !in videoExtensions) {
            activity.contentResolver.openInputStream(uri)?.use { WallpaperManager.getInstance(activity).setStream(it) }
            return
        }
        activity.openFileOutput("video_live_wallpaper_file_path", Context.MODE_PRIVATE).use { it.write(uri.toString().toByteArray()) }
        val service = ComponentName(activity, LiveVideoWallpaperService::class.java)
        // A host that has no live-wallpaper info (Robolectric) answers none.
        if (runCatching { WallpaperManager.getInstance(activity).wallpaperInfo }.getOrNull()?.component == service) {
            LiveVideoWallpaperService.MediaSourceSender.sendMediaSource()
        } else {
            launcher.launch(Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, service))
        }
    }
}
