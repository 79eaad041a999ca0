package com.applovin.impl.mediation.debugger.ui.testmode

import android.view.View
import com.synerix.android.tiktok.ui.activity.PinterestListActivity

/** The app's merged click listeners; [which] picks the action for [target]. */
class d_2(private val target: Any, private val which: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (which) {
            6 -> (target as PinterestListActivity).binding.rvList.scrollToPosition(0)
        }
    }
}
