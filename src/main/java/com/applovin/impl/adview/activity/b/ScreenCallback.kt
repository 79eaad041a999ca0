package com.applovin.impl.adview.activity.b

import android.app.Activity

/** Callbacks shared by the screens; [which] picks the action for [target]. */
class ScreenCallback(private val target: Any, private val which: Int) : () -> Unit {
    override fun invoke() {
        when (which) {
            8 -> (target as Activity).finish()
        }
    }
}
