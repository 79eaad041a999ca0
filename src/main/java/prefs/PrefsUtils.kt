package prefs

import android.content.Context

/** Writes the app's one preferences file, "common_sp". */
object PrefsUtils {
    private fun edit(context: Context) = context.getSharedPreferences("common_sp", Context.MODE_PRIVATE).edit()

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) = edit(context).putLong(key, value).apply()

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = edit(context).putBoolean(key, value).apply()

    /** The value comes before the key. */
    @JvmStatic
    fun putInt(context: Context, value: Int, key: String) = edit(context).putInt(key, value).apply()

    /** How many times the download guide was shown. */
    @JvmStatic
    fun setDownloadGuideCount(context: Context, count: Int) = putInt(context, count, "download_guid_count")
}
