package vip

import androidx.lifecycle.LiveData
import purchase.PurchaseAgent

/** The VIP fact (PurchaseAgent) for Java callers. */
object VipStatus {
    @JvmField
    val vipData: LiveData<Boolean> = PurchaseAgent.entitlementRepository.vipData

    @JvmStatic
    fun isVip() = PurchaseAgent.isVip()
}
