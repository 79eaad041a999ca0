// Stand-in for the ad network SDK (not served): the SDK's global state, here only the context it works in.
package com.tradplus.ads.base

import android.content.Context

object GlobalTradPlus {
    var context: Context? = null
        private set

    @JvmStatic
    fun getInstance() = this

    fun refreshContext(context: Context?) {
        this.context = context?.applicationContext
    }
}
