package util

import android.content.Context
import java.util.UUID

/** App-wide facts kept on the device. */
object App {

    /** A random id made on first use and kept in "common_sp", the same for every later call. */
    fun getUUID(ctx: Context): String {
        val sp = ctx.getSharedPreferences("common_sp", Context.MODE_PRIVATE)
        return sp.getString("uuid", null) ?: UUID.randomUUID().toString().also { sp.edit().putString("uuid", it).apply() }
    }
}
