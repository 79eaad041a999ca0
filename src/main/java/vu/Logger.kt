package vu

import ah.a_2

/** The ad layer's name for the app's one logger. */
object Logger {
    fun d(msg: () -> String) = a_2.a.apply { j("Ad") }.a(msg)
}
