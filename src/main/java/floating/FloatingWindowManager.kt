package floating

import android.app.Activity
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import com.synerix.android.tiktok.ui.view.MoveContainer
import overlay.OverlayPermissionCallback
import purchase.PurchaseAgent
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R
import util.RemoteConfig

/** The floating download bubble over other apps (a draggable MoveContainer); turned on by the remote switch "floating_window_enable". */
object FloatingWindowManager {
    var isShowing = false
        private set

    fun isEnabled() = RemoteConfig.getBoolean("floating_window_enable")

    fun isTrialUser() = PurchaseAgent.entitlementRepository.entitlements.value.orEmpty().any { it.is_in_trial_period }

    /** Shows the bubble when [callback] says the overlay may be drawn. */
    fun show(activity: Activity, callback: OverlayPermissionCallback, from: String) {
        if (isShowing || !callback()) return
        val context = activity.applicationContext
        val bubble = MoveContainer(context, null).apply { addView(ImageView(context).apply { setImageResource(R.drawable.ic_placeholder_small) }) }
        // The bubble is dragged within this window-wide frame.
        val frame = FrameLayout(context).apply { addView(bubble, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)) }
        val params = WindowManager.LayoutParams(
            MATCH_PARENT, MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.TOP or Gravity.START }
        context.getSystemService(WindowManager::class.java).addView(frame, params)
        isShowing = true
    }
}
