package state

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.synerix.android.downloader.downloading.data.LoadingState
import com.synerix.android.tiktok.App
import purchase.PurchaseAgent
import task.MediaTask

fun loadingStateOf(task: MediaTask): LoadingState = task.state

/** App-wide state the screens observe. */
object AppState {
    /** A reward earned from a reward ad. */
    val rewardState = MutableLiveData<Any?>()
    val purchaseState: LiveData<Boolean> get() = PurchaseAgent.entitlementRepository.vipData
    var lastParseUrl = ""

    /** New for a day after the first start ("user_first_startup_time" in common_sp, on elapsedRealtime; none yet counts as new). */
    fun isNewUser(): Boolean {
        val first = App.context.getSharedPreferences("common_sp", 0).getLong("user_first_startup_time", 0L)
        return first == 0L || SystemClock.elapsedRealtime() - first < 86_400_000L
    }
}
