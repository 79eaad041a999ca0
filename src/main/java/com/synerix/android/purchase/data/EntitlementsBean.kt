/*
 * Holds one entitlement record and works out its state from expires_date_ms and payment_state,
 * compared with PurchaseAgent.currentTimeMillis(). @Keep stops shrinking from renaming or removing
 * the class and its snake_case fields. isValid, isInGracePeriod and isAccountHold read the clock
 * on every call and cache nothing. equals, hashCode and toString cover the same eight fields.
 */
package com.synerix.android.purchase.data

import androidx.annotation.Keep
import purchase.PurchaseAgent

@Keep
class EntitlementsBean {

    var product_identifier: String? = null

    var entitlement_id: String? = null

    // 到期时间
    var expires_date_ms: Long = 0

    // purchase_time
    var purchase_date_ms: Long = 0

    var is_in_trial_period: Boolean = false

    // 0: 宽限期或 Account hold
    @Suppress("SpellCheckingInspection")
    var payment_state: Int = -1

    // 是不是自动续订
    var auto_renew: Boolean = false

    var environment: String? = null

    /**
     * 过期时间为 0 时视为有效
     */
    fun isValid(): Boolean {
        // A zero expiry counts as never expiring. Otherwise the expiry must be strictly later than
        // now, so at expires_date_ms equal to now this returns false.
        return expires_date_ms == 0L || expires_date_ms > PurchaseAgent.currentTimeMillis()
    }

    /**
     * Needs a nonzero expiry and payment_state 0, and uses >= against now. At expiry equal to now
     * it is therefore true while isValid is false.
     */
    val isInGracePeriod: Boolean
        /**
         * 扣款中但还没有过期
         */
        get() = expires_date_ms != 0L && payment_state == 0 && expires_date_ms >= PurchaseAgent.currentTimeMillis()

    /**
     * Same condition as isInGracePeriod, but with the expiry strictly before now. For one clock
     * reading, a record with payment_state 0 is in exactly one of grace or hold.
     */
    val isAccountHold: Boolean
        /**
         * 计算账号是否处于 Account hold
         */
        get() = expires_date_ms != 0L && payment_state == 0 && expires_date_ms < PurchaseAgent.currentTimeMillis()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rather than using `is` means an instance of a subclass is never
        // equal to an EntitlementsBean.
        if (javaClass != other?.javaClass) return false
        other as EntitlementsBean
        if (entitlement_id != other.entitlement_id) return false
        if (expires_date_ms != other.expires_date_ms) return false
        if (purchase_date_ms != other.purchase_date_ms) return false
        if (product_identifier != other.product_identifier) return false
        if (is_in_trial_period != other.is_in_trial_period) return false
        if (environment != other.environment) return false
        if (payment_state != other.payment_state) return false
        if (auto_renew != other.auto_renew) return false
        return true
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, so equal beans hash alike. payment_state is already an
        // Int and is folded in directly.
        var result = entitlement_id?.hashCode() ?: 0
        result = 31 * result + expires_date_ms.hashCode()
        result = 31 * result + purchase_date_ms.hashCode()
        result = 31 * result + (product_identifier?.hashCode() ?: 0)
        result = 31 * result + is_in_trial_period.hashCode()
        result = 31 * result + (environment?.hashCode() ?: 0)
        result = 31 * result + payment_state
        result = 31 * result + auto_renew.hashCode()
        return result
    }

    override fun toString(): String {
        return "EntitlementsBean(entitlement_id=$entitlement_id, expires_date_ms=$expires_date_ms, purchase_date_ms=$purchase_date_ms, product_identifier=$product_identifier, is_in_trial_period=$is_in_trial_period, environment=$environment, payment_state=$payment_state, auto_renew=$auto_renew)"
    }

}
