// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package floating

import android.app.Activity
import overlay.OverlayPermissionCallback

/** The floating download bubble; off until issue 16. */
object FloatingWindowManager {
    val isShowing = false
    fun isEnabled() = false
    fun isTrialUser() = false
    fun show(activity: Activity, callback: OverlayPermissionCallback, from: String) {}
}
