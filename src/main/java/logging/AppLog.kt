package logging

import ah.AppLogger

/** The app's one logger (ah.AppLogger) under the name the screens use. */
object AppLog {
    fun tag(tag: String) = AppLogger.writer.tag(tag)
    fun d(message: () -> Any?) = AppLogger.writer.d(message)
    fun i(message: () -> Any?) = AppLogger.writer.d(message)
    fun w(message: () -> Any?) = AppLogger.writer.w(message)
}
