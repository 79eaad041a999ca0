package common

import ah.a_2

/** Another name of the app's one logger. */
object LogUtils {
    fun i(message: String) = a_2.a.apply { j("LogUtils") }.a { message }
}
