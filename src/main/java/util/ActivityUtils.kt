/*
 * Reports whether an activity is destroyed, read from Activity.isDestroyed.
 */
package util

import android.app.Activity

object ActivityUtils {
    fun isDestroyed(activity: Activity) = activity.isDestroyed
}
