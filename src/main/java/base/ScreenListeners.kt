/*
 * Listeners for the download screen: a sign-in change reloads its data, and a dialog button closes
 * the dialog.
 */
package base

import android.content.DialogInterface
import androidx.lifecycle.Observer
import com.synerix.android.tiktok.ui.activity.DalvaLinActivity

/** A sign-in change refreshes the screen. */
class AccountStateObserver(private val activity: DalvaLinActivity) : Observer<Boolean> {
    /**
     * Also fires for the current value that LiveData delivers when observing starts.
     */
    override fun onChanged(value: Boolean) = activity.downloadViewModel.loadData()
}

/** Closes the dialog. */
class DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
