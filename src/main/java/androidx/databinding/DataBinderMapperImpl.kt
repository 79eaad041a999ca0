package androidx.databinding

import android.view.View
import databinding.ActivityBrowserBinding
import databinding.ActivityPinterestListBinding
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** The app's binding mapper, which DataBindingUtil loads: each data-binding layout to its binding class. */
class DataBinderMapperImpl : DataBinderMapper() {

    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_pinterest_list -> ActivityPinterestListBinding(view)
            R.layout.activity_browser -> ActivityBrowserBinding(view)
            else -> null
        }

    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: Array<out View>?, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?) = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
