// Stand-in for Firebase Crashlytics (its SDK does not run under Robolectric here): the called members only,
// each exception handed to the app's one event logger.
package com.google.firebase.crashlytics

import analytics.EventAgent

class FirebaseCrashlytics private constructor() {

    fun recordException(error: Throwable) = EventAgent.logException(error, null)

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
