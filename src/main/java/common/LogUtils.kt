package common

import ah.AppLogger

/** Another name of the app's one logger. */
object LogUtils {
    fun i(message: String) = AppLogger.writer.apply { tag("LogUtils") }.d { message }
}
