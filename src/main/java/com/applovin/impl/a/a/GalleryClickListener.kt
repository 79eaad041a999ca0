package com.applovin.impl.a.a

import android.view.View
import base.saveImages
import com.synerix.android.tiktok.ui.activity.PostGalleryDetailActivity

/** Click listeners shared by the screens; [which] picks the action for [target]. */
class GalleryClickListener(private val target: Any, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (which) {
            7 -> (target as PostGalleryDetailActivity).saveImages(false)
        }
    }
}
