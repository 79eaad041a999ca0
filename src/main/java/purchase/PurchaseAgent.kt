package purchase

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import billing.BillingRepository
import com.synerix.android.purchase.data.EntitlementsBean
import paymentissue.PaymentIssueManager
import vipstate.VipPageSession

/**
 * The app's purchase facade: the clock that entitlements are checked against, the entitlements the
 * user holds (the app's one VIP fact), the billing connection and the VIP page being shown.
 */
object PurchaseAgent {

    val entitlementRepository = EntitlementRepository()

    val billingRepository = BillingRepository()

    val paymentIssueManager = PaymentIssueManager()

    /** The VIP page on screen (its source); replaced by each VIP page that opens. */
    var vipPageSession: VipPageSession? = null

    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** VIP only while a valid entitlement is held. */
    fun isVip(): Boolean = entitlementRepository.entitlements.value.orEmpty().any { it.isValid() }

    /** Starts the store's purchase of [productId]; [onResult] gets whether it started and the store's answer. */
    fun purchase(activity: Activity, productId: String, onResult: (Boolean, String) -> Unit) =
        billingRepository.purchase(activity, productId, onResult)
}

/** The entitlements the entitlement server granted the user, and the user type it reports (0 until it says otherwise). */
class EntitlementRepository {
    val entitlements = MutableLiveData<List<EntitlementsBean>>(emptyList())

    val userType = MutableLiveData<Int?>(0)

    val vipData: LiveData<Boolean> = entitlements.map { list -> list.any { it.isValid() } }
}
