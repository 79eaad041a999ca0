package observer

import androidx.lifecycle.Observer
import com.synerix.android.tiktok.ui.activity.DalvaLinActivity
import parseerror.ParseErrorInfo

/** A change of the VIP fact refreshes the screen. */
class PurchaseStateObserver(private val activity: DalvaLinActivity, kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) = activity.downloadViewModel.loadData()
}

/** A failed parse leaves the screen for ParseFailedActivity. */
class ParseFailureObserver(private val activity: DalvaLinActivity, kind: Int) : Observer<ParseErrorInfo?> {
    override fun onChanged(value: ParseErrorInfo?) {
        value?.let { activity.showParseFailed(it) }
    }
}
