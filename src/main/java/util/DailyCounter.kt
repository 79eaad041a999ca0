package util

import fg.SpHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Counts per day in common_sp: "<key>" holds "yyyyMMdd,count" and starts at 0 on a new day. */
object DailyCounter {
    fun increase(key: String) {
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        val (day, count) = SpHelper.getString(key, "").split(",").let { it[0] to (it.getOrNull(1)?.toIntOrNull() ?: 0) }
        SpHelper.putString(key, "$today,${if (day == today) count + 1 else 1}")
    }
}
