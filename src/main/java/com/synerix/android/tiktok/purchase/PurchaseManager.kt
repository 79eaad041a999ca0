package com.synerix.android.tiktok.purchase

import purchase.PurchaseAgent

/** The VIP fact (PurchaseAgent) for the screens. */
object PurchaseManager {
    fun isVip() = PurchaseAgent.isVip()

    fun isPremium() = isVip()
}
