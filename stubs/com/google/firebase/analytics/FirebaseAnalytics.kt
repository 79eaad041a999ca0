// Stand-in for Firebase Analytics (its SDK does not run under Robolectric here): the called members only,
// each event handed to the app's one event logger.
package com.google.firebase.analytics

import analytics.EventAgent
import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) = EventAgent.logEvent(name, params)

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
