package support

import android.app.Activity

object ActivitySupport {
    /** True when there is no activity or it is finishing or destroyed. */
    @JvmStatic
    fun isInvalid(activity: Activity?) = activity == null || activity.isFinishing || activity.isDestroyed
}
