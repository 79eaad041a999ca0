package logging

import ah.a_2

/** The app's one logger (ah.a_2) under the name the screens use. */
object AppLog {
    fun tag(tag: String) = a_2.a.j(tag)
    fun d(message: () -> Any?) = a_2.a.a(message)
    fun i(message: () -> Any?) = a_2.a.a(message)
    fun w(message: () -> Any?) = a_2.a.g(message)
}
