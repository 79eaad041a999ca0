package analytics

import ah.a_2
import android.os.Bundle

/** The app's one event logger: every analytics event and caught exception of the app goes through here. */
object EventAgent {

    fun logEvent(name: String, params: Bundle?) {
        a_2.a.apply { j("EventAgent") }.a { "logEvent[$name], bundle=$params" }
    }

    fun logException(error: Throwable?, params: Bundle?) {
        a_2.a.apply { j("EventAgent") }.b { "logException ${error?.stackTraceToString()}, bundle=$params" }
    }
}
