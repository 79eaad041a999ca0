/*
 * Reads and writes strings in the private preferences file common_sp through the app context.
 */
package fg

import android.content.Context
import com.synerix.android.tiktok.App

/** The app's preferences file "common_sp". */
object SpHelper {
    private val sp get() = App.context.getSharedPreferences("common_sp", Context.MODE_PRIVATE)

    /**
     * The elvis fallback keeps the result non-null for Kotlin callers.
     */
    fun getString(key: String, def: String): String = sp.getString(key, def) ?: def

    /**
     * apply writes in the background and reports no success or failure.
     */
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()
}
