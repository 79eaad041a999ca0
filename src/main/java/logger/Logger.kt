package logger

import ah.a_2

/** Another name of the app's one logger. */
object Logger {
    fun debug(message: () -> String) = a_2.a.apply { j("Logger") }.a(message)
}
