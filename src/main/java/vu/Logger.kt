package vu

import ah.AppLogger

/** The ad layer's name for the app's one logger. */
object Logger {
    fun d(msg: () -> String) = AppLogger.writer.apply { tag("Ad") }.d(msg)
}
