/*
 * Gives the installed app's display label, read from the package manager.
 */
package appinfo

import android.content.Context
import com.synerix.android.tiktok.App

/** Facts about the installed app. */
object AppInfoProvider {
    class AppInfo(private val context: Context) {
        fun appName() = context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    /**
     * Null while App.instance is null; each read builds a new AppInfo.
     */
    val appInfo: AppInfo? get() = App.instance?.let { AppInfo(it) }
}
