/*
 * Picks the storage permissions for the running Android version, checks whether all of them are
 * granted, and asks for them with a fixed request code.
 */
package util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** The storage permissions of this Android version. */
object StoragePermissions {
    val PERMISSIONS_API33 = arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    val PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * API 33 and up uses the two media read permissions; older versions use the external storage
     * read and write pair.
     */
    fun current() = if (Build.VERSION.SDK_INT >= 33) PERMISSIONS_API33 else PERMISSIONS

    /**
     * True only when every permission of current() is granted; a single denied one gives false.
     */
    fun isGranted(context: Context) =
        current().all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
}

/** Asks for the storage permissions with request code 0x1001. */
class PermissionRequester(private val activity: Activity) {
    fun request() = ActivityCompat.requestPermissions(activity, StoragePermissions.current(), 0x1001)
}
