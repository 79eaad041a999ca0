/*
 * Tests EntitlementsBean: validity with no expiry, when it counts as in grace period or on account
 * hold, and its value equality.
 */
package com.synerix.android.purchase.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EntitlementsBeanTest {

    private fun bean(expires: Long, state: Int = 1) = EntitlementsBean().apply {
        entitlement_id = "premium"
        expires_date_ms = expires
        payment_state = state
    }

    @Test
    fun validWithoutExpiry() {
        // An expiry of 0 counts as valid.
        assertTrue(bean(0).isValid())
    }

    @Test
    fun gracePeriodAndAccountHold() {
        // payment_state 0 with a future expiry is grace, and with a past expiry is hold. State 1
        // is never hold, and expiry 0 is never grace.
        val now = System.currentTimeMillis()
        val grace = bean(now + 60_000, state = 0)
        assertTrue(grace.isInGracePeriod)
        assertFalse(grace.isAccountHold)
        val hold = bean(now - 60_000, state = 0)
        assertTrue(hold.isAccountHold)
        assertFalse(hold.isInGracePeriod)
        assertFalse(bean(0, state = 0).isInGracePeriod)
        assertFalse(bean(now - 60_000, state = 1).isAccountHold)
    }

    @Test
    fun valueEquality() {
        assertEquals(bean(5), bean(5))
        assertEquals(bean(5).hashCode(), bean(5).hashCode())
        // payment_state takes part in equality.
        assertNotEquals(bean(5), bean(5, state = 0))
    }
}
