/*
 * Robolectric tests that write entitlement lists into PurchaseAgent's shared entitlement
 * repository and check what follows. The first test checks that four separate VIP queries and the
 * vipData LiveData agree, and that they turn on only while an entitlement's expiry lies ahead. The
 * second test checks that a BillingRepository and a PaymentIssueManager, attached to a hand-driven
 * lifecycle, open on create and release on destroy. Both tests share one repository, so the @After
 * reset to an empty list keeps one test's entitlements from reaching the next, whose first check
 * expects no VIP.
 */
package purchase

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import billing.BillingRepository
import com.synerix.android.purchase.data.EntitlementsBean
import com.synerix.android.tiktok.purchase.PurchaseManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import paymentissue.PaymentIssueManager
import pe.VipChecker
import vip.VipStatus

@RunWith(RobolectricTestRunner::class)
class PurchaseAgentTest {

    private val entitlements = PurchaseAgent.entitlementRepository.entitlements

    /**
     * expires is absolute epoch milliseconds, so callers add or subtract 60_000 from the current
     * time for an expiry one minute ahead or behind. The second test passes state 0 for its
     * payment-issue cases.
     */
    private fun bean(expires: Long, state: Int = 1) = EntitlementsBean().apply {
        product_identifier = "no_ads_yearly"
        expires_date_ms = expires
        payment_state = state
    }

    @After
    fun unpaid() {
        entitlements.value = emptyList()
    }

    /**
     * Collecting the four answers into a set leaves one element only when all of them agree. A
     * size other than 1 fails the test before any value is returned.
     */
    private fun vipEverywhere(): Boolean {
        val answers = setOf(PurchaseManager.isVip(), PurchaseManager.isPremium(), VipChecker.isVip(), VipStatus.isVip())
        assertEquals(1, answers.size)
        return answers.first()
    }

    @Test
    fun vipOnlyWhileAValidEntitlementIsHeld() {
        var seen: Boolean? = null
        // The assertions read seen straight after each write, so they expect vipData to be updated
        // before the write returns.
        VipStatus.vipData.observeForever { seen = it }
        assertFalse(vipEverywhere())
        entitlements.value = listOf(bean(System.currentTimeMillis() + 60_000))
        assertTrue(vipEverywhere())
        assertEquals(true, seen)
        entitlements.value = listOf(bean(System.currentTimeMillis() - 60_000))
        assertFalse(vipEverywhere())
        assertEquals(false, seen)
    }

    /**
     * Gives the adapters a lifecycle that the test moves by hand, apart from the process
     * lifecycle.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun adaptersOpenAndCloseOnCreateAndDestroy() {
        assertNotNull("the app registers the billing connection on the process lifecycle", PurchaseAgent.billingRepository.billingClient)
        val owner = Owner()
        val billing = BillingRepository()
        val issues = PaymentIssueManager()
        owner.registry.addObserver(billing)
        owner.registry.addObserver(issues)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        assertNotNull(billing.billingClient)
        // State 0 with an expiry ahead is the grace case, and the one at 76 with an expiry behind
        // is the hold case; each becomes the current issue.
        val grace = bean(System.currentTimeMillis() + 60_000, state = 0)
        entitlements.value = listOf(grace)
        assertEquals(grace, issues.issue.value)
        val hold = bean(System.currentTimeMillis() - 60_000, state = 0)
        entitlements.value = listOf(hold)
        assertEquals(hold, issues.issue.value)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        assertNull(billing.billingClient)
        // After ON_DESTROY the manager has let go of the repository, so this write leaves the
        // issue null.
        entitlements.value = listOf(grace)
        assertNull(issues.issue.value)
    }
}
