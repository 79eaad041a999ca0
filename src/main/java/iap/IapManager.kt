package iap

import androidx.lifecycle.MutableLiveData
import billing.PurchaseConsumer
import com.android.billingclient.api.Purchase

/** The purchases the store reported and the consumer of the open billing connection. */
object IapManager {

    @JvmField
    val purchases = MutableLiveData<ArrayList<Purchase>>()

    @JvmField
    var purchaseConsumer: PurchaseConsumer? = null

    private val debugHelper = DebugHelper()

    @JvmStatic
    fun getDebugHelper() = debugHelper

    /** Developer switches of this process. */
    class DebugHelper {
        var testMode = false
    }
}
