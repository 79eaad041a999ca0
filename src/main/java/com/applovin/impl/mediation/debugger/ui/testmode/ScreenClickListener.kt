package com.applovin.impl.mediation.debugger.ui.testmode

import android.app.Activity
import android.content.Intent
import android.view.View
import com.synerix.android.tiktok.ui.activity.PinterestListActivity

/** Click listeners shared by the screens; [which] picks the action for [target]. */
class ScreenClickListener(private val target: Any, private val which: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (which) {
            6 -> (target as PinterestListActivity).binding.rvList.scrollToPosition(0)
            // Shares the post's link.
            7 -> (target as Activity).run {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("source_url"))
                startActivity(Intent.createChooser(send, null))
            }
        }
    }
}
