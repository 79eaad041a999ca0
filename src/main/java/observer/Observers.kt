package observer

import androidx.lifecycle.Observer
import com.synerix.android.tiktok.ui.activity.DalvaLinActivity
import parseerror.ParseErrorInfo

/** A change of the VIP fact refreshes the screen. */
class PurchaseStateObserver(private val activity: DalvaLinActivity, kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) = activity.downloadViewModel.loadData()
}

/** A failed parse of this screen's link leaves the screen for ParseFailedActivity. */
class ParseFailureObserver(private val activity: DalvaLinActivity, kind: Int) : Observer<ParseErrorInfo?> {
    override fun onChanged(value: ParseErrorInfo?) {
        value?.takeIf { it.url == activity.intent.getStringExtra("tt_url") }?.let { activity.showParseFailed(it) }
    }
}
