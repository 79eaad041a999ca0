package analytics

import ah.AppLogger
import android.os.Bundle

/** The app's one event logger: every analytics event and caught exception of the app goes through here. */
object EventAgent {

    fun logEvent(name: String, params: Bundle?) {
        AppLogger.writer.apply { tag("EventAgent") }.d { "logEvent[$name], bundle=$params" }
    }

    fun logException(error: Throwable?, params: Bundle?) {
        AppLogger.writer.apply { tag("EventAgent") }.e { "logException ${error?.stackTraceToString()}, bundle=$params" }
    }
}
