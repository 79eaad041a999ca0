package overlay

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.google.gson.Gson
import com.synerix.android.base.windowcontrol.WindowShowConfig
import com.synerix.android.base.windowcontrol.WindowShowStatus
import fg.SpHelper
import floatscene.FloatingScenes

/** How often the floating guide shows, per scene: a WindowShowStatus kept in common_sp; after a show two tries skip. */
object OverlayGuide {
    private val config = WindowShowConfig(intervalTimes = 2)
    private val statuses = mutableMapOf<FloatingScenes, WindowShowStatus>()

    private fun status(scene: FloatingScenes) = statuses.getOrPut(scene) {
        val saved = SpHelper.getString("overlay_guide_$scene", "")
        (if (saved.isEmpty()) WindowShowStatus(scene.name) else Gson().fromJson(saved, WindowShowStatus::class.java)).apply { init(config) }
    }

    private fun save(scene: FloatingScenes, change: WindowShowStatus.() -> Unit) =
        SpHelper.putString("overlay_guide_$scene", Gson().toJson(status(scene).apply(change)))

    fun shouldShow(scene: FloatingScenes) = status(scene).let { it.neverShowed() || it.blockTime == 0 }
    fun markShown(scene: FloatingScenes) = save(scene) { onShow() }
    fun markSkipped(scene: FloatingScenes) = save(scene) { onBlock() }
}

/** Without the overlay permission it opens the system's overlay-permission screen; [invoke] tells whether the window may show. */
class OverlayPermissionCallback(private val canDrawOverlays: Boolean, private val activity: Activity) : () -> Boolean {
    override fun invoke(): Boolean {
        if (!canDrawOverlays) {
            activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
        }
        return canDrawOverlays
    }
}
