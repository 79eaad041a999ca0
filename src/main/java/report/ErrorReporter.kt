package report

import analytics.EventAgent

/** A failed parse attempt of one spider, reported as a non-fatal error. */
class ParseErrorEvent(val name: String, message: String) : Exception("$name $message")

/** Non-fatal error reports, through the app's event logger. */
object ErrorReporter {
    fun report(error: Throwable, extra: Any?) = EventAgent.logException(error, null)
}
