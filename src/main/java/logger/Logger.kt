package logger

import ah.AppLogger

/** Another name of the app's one logger. */
object Logger {
    fun debug(message: () -> String) = AppLogger.writer.apply { tag("Logger") }.d(message)
}
