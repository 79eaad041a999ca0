/*
 * Immutable holder of a third-party uid, account and token, with a shared Anonymous instance.
 */
package com.synerix.android.atlasvaccount.model

import androidx.annotation.Keep

@Keep
data class ThirdPartyModel(
    val uid:String,
    val account:String,
    val token:String
) {
    companion object {
        @JvmField
        val Anonymous= ThirdPartyModel("","","")
    }
}
