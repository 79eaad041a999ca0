/*
 * Tracks the activity resumed most recently. Only the resume callback does any work; the other
 * five lifecycle callbacks are empty.
 */
package com.synerix.android.appcontext

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Keeps the activity last resumed ([currentActivity]); App registers it for the activities' lifecycle. */
object AppContextHolder : Application.ActivityLifecycleCallbacks {
    /**
     * Held weakly so that a finished activity can still be collected. Callers must check for null,
     * which is the value before the first resume, and for a cleared reference.
     */
    var currentActivity: WeakReference<Activity>? = null

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
