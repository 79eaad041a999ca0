package ah

import android.util.Log

/** The app's one logger: messages built lazily, written to the log under the current tag. */
class a_2 {

    class c_2 {
        private var tag = "App"

        fun j(tag: String) {
            this.tag = tag
        }

        fun a(message: () -> Any?) {
            Log.d(tag, message().toString())
        }

        fun g(message: () -> Any?) {
            Log.w(tag, message().toString())
        }

        fun b(message: () -> Any?) {
            Log.e(tag, message().toString())
        }
    }

    companion object {
        @JvmField
        val a = c_2()
    }
}
