package activityresult

import android.app.Activity
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.synerix.android.tiktok.ui.activity.DalvaLinActivity
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** Back from the live-wallpaper picker: tells the user when the wallpaper was set. */
class WallpaperResultCallback(private val activity: DalvaLinActivity, kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) Toast.makeText(activity, R.string.wallpaper_set, Toast.LENGTH_SHORT).show()
    }
}
