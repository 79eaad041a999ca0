package va

import analytics.EventAgent
import android.os.Bundle

/** Analytics event call of the downloads code. */
object DownloadAnalytics {
    fun logEvent(event: String, params: Bundle?) = EventAgent.logEvent(event, params)
}
