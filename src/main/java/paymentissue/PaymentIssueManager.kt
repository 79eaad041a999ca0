package paymentissue

import ah.AppLogger
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.synerix.android.purchase.data.EntitlementsBean
import purchase.PurchaseAgent

/**
 * Watches the held entitlements for a payment problem (grace period or account hold) from
 * ON_CREATE to ON_DESTROY of the lifecycle it observes (through PaymentIssueManager_LifecycleAdapter).
 */
class PaymentIssueManager : LifecycleObserver {

    /** The entitlement whose payment is failing, or null. */
    val issue = MutableLiveData<EntitlementsBean?>()

    private val watch = Observer<List<EntitlementsBean>> { list ->
        val found = list.firstOrNull { it.isInGracePeriod || it.isAccountHold }
        if (found != null) {
            AppLogger.writer.apply { tag("PaymentIssueManager") }.w {
                "${found.product_identifier}: ${if (found.isInGracePeriod) "grace period" else "account hold"}"
            }
        }
        issue.value = found
    }

    fun onCreate() {
        PurchaseAgent.entitlementRepository.entitlements.observeForever(watch)
    }

    fun onDestroy() {
        PurchaseAgent.entitlementRepository.entitlements.removeObserver(watch)
        issue.value = null
    }
}
