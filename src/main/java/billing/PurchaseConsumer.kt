package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase

/** Consumes purchases through the billing client, so the products can be bought again. */
class PurchaseConsumer(private val client: BillingClient) {

    /** Consumes each purchase's token, then calls [onDone] once with whether every consume succeeded. */
    fun consume(purchases: ArrayList<Purchase>, onDone: (Boolean) -> Unit) {
        if (purchases.isEmpty()) return onDone(true)
        var left = purchases.size
        var allOk = true
        purchases.forEach { purchase ->
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { result, _ ->
                allOk = allOk && result.responseCode == BillingResponseCode.OK
                if (--left == 0) onDone(allOk)
            }
        }
    }
}
