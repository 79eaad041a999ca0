package ah

import android.util.Log

/** The app's one logger: messages built lazily, written to the log under the current tag. */
class AppLogger {

    class Writer {
        private var tag = "App"

        fun tag(tag: String) {
            this.tag = tag
        }

        fun d(message: () -> Any?) {
            Log.d(tag, message().toString())
        }

        fun w(message: () -> Any?) {
            Log.w(tag, message().toString())
        }

        fun e(message: () -> Any?) {
            Log.e(tag, message().toString())
        }
    }

    companion object {
        @JvmField
        val writer = Writer()
    }
}
