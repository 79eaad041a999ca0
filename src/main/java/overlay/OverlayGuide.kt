// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package overlay

import android.app.Activity
import floatscene.FloatingScenes

object OverlayGuide {
    fun shouldShow(scene: FloatingScenes) = false
    fun markShown(scene: FloatingScenes) {}
    fun markSkipped(scene: FloatingScenes) {}
}

class OverlayPermissionCallback(canDrawOverlays: Boolean, activity: Activity)
