package va

import analytics.EventAgent
import android.os.Bundle

/** Analytics event call of the downloads code. */
object p_2 {
    fun b(event: String, params: Bundle?) = EventAgent.logEvent(event, params)
}
