/*
 * Every change, whatever its value, reloads the download screen's data through the activity's view
 * model.
 */
package callback

import androidx.lifecycle.Observer
import com.synerix.android.tiktok.ui.activity.DalvaLinActivity

/** An earned reward refreshes the screen. */
class RewardStateObserver(private val activity: DalvaLinActivity, kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) = activity.downloadViewModel.loadData()
}
