/*
 * Wraps one BillingClient whose life runs from create() to destroy(). While the client exists, a
 * PurchaseConsumer for it is installed on IapManager, and destroy() clears it again. purchase()
 * queries the product's details and launches the store's flow; the purchase itself arrives later
 * through the purchases listener.
 */
package billing

import ah.AppLogger
import android.app.Activity
import androidx.lifecycle.LifecycleObserver
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.synerix.android.tiktok.App
import iap.IapManager
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/**
 * The Play Billing connection: opened on ON_CREATE and closed on ON_DESTROY of the lifecycle it
 * observes (through BillingRepository_LifecycleAdapter). Purchases the store reports go to
 * IapManager.purchases; entitlements come only from the entitlement server.
 */
class BillingRepository : LifecycleObserver {

    /**
     * Null before create() and after destroy().
     */
    var billingClient: BillingClient? = null
        private set

    /** The store's answer to the last connection attempt. */
    var setupResult: BillingResult? = null
        private set

    private val purchasesListener = PurchasesUpdatedListener { result, purchases ->
        log("purchases updated: ${result.responseCode} ${result.debugMessage}")
        // Failed or cancelled updates are only logged, and an OK update without purchases posts
        // nothing.
        if (result.responseCode == BillingResponseCode.OK && purchases != null) {
            // postValue can be called off the main thread; the list is copied into a new
            // ArrayList.
            IapManager.purchases.postValue(ArrayList(purchases))
        }
    }

    fun create() {
        val client = BillingClient.newBuilder(App.context).setListener(purchasesListener).enablePendingPurchases().build()
        billingClient = client
        IapManager.purchaseConsumer = PurchaseConsumer(client)
        // Setup finishes asynchronously, so a purchase() right after create() can still find the
        // client not ready.
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                setupResult = result
                log("setup finished: ${result.responseCode} ${result.debugMessage}")
            }

            override fun onBillingServiceDisconnected() {
                // Only logged; the client stays unready until create() runs again.
                log("service disconnected")
            }
        })
    }

    fun destroy() {
        billingClient?.endConnection()
        billingClient = null
        IapManager.purchaseConsumer = null
    }

    fun purchase(activity: Activity, productId: String, onResult: (Boolean, String) -> Unit) {
        val client = billingClient
        if (client == null || !client.isReady) {
            // Shows the store's setup message, or "not connected" when there was no answer or the
            // message was empty.
            val answer = setupResult?.debugMessage?.takeIf { it.isNotEmpty() } ?: "not connected"
            onResult(false, activity.getString(R.string.vip_purchase_unavailable, answer))
            return
        }
        // Ids containing "forever" are queried as one-time products and all others as
        // subscriptions; e.g. "vip_forever" queries INAPP and "vip_month" queries SUBS.
        val type = if (productId.contains("forever")) BillingClient.SkuType.INAPP else BillingClient.SkuType.SUBS
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(productId)).setType(type).build()
        client.querySkuDetailsAsync(params) { result, details ->
            val sku = details?.firstOrNull()
            val launched = sku?.let { client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(it).build()) }
            // Uses the launch result when the product was found, else the query result; OK means
            // only that the store's flow opened, not that a purchase completed.
            val answer = launched ?: result
            onResult(answer.responseCode == BillingResponseCode.OK,
                activity.getString(R.string.vip_purchase_unavailable, answer.debugMessage))
        }
    }

    private fun log(message: String) = AppLogger.writer.apply { tag("BillingRepository") }.d { message }
}
