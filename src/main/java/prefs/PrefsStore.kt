package prefs

import android.content.Context
import fg.SpHelper

/** Screen counters kept as strings in the app's preferences file (fg.SpHelper, "common_sp"). */
object PrefsStore {
    @JvmStatic
    fun getBlockAdTimes(context: Context) = SpHelper.getString("block_ad_times", "")

    @JvmStatic
    fun getPlayedTime(context: Context) = SpHelper.getString("played_time", "")

    @JvmStatic
    fun putValue(context: Context, key: String, value: String) = SpHelper.putString(key, value)
}
