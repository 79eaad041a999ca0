package pe

import purchase.PurchaseAgent

/** The VIP fact (PurchaseAgent) for the ad layer. */
object VipChecker {
    fun isVip() = PurchaseAgent.isVip()
}
