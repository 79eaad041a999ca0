/*
 * Dialog button listener that opens the system details page for this app, addressed by a package
 * uri built from the package name.
 */
package settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Opens the app's page of the system settings. */
class OpenAppSettingsListener(private val activity: Activity, kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = activity.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
    )
}
