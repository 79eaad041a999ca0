/*
 * Builds a plain alert that explains the write-settings permission. The allow button invokes
 * listener, and cancel just closes the dialog.
 */
package permission

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import base.PermissionDialogListener
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** Explains the write-settings permission; confirming runs [listener], cancelling does nothing. */
class SystemSettingPermissionDialog(fm: FragmentManager, widthRatio: Float) : DialogFragment() {
    var from = ""
    var listener: PermissionDialogListener? = null

    /**
     * listener is read when allow is tapped, so it can be set any time before then. Without a
     * listener the tap does nothing.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(R.string.write_settings_tip)
        .setPositiveButton(R.string.allow) { _, _ -> listener?.invoke() }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
}
