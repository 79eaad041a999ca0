package androidx.databinding

import android.view.View
import databinding.ActivityBrowserBinding
import databinding.ActivityDalvaLinBinding
import databinding.ActivityPinterestListBinding
import databinding.ActivityVipGuidBinding
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** Maps each layout id to its hand-written binding (DataBindingUtil loads this class by name). */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_pinterest_list -> ActivityPinterestListBinding(view)
            R.layout.activity_vip_guid -> ActivityVipGuidBinding(component, view)
            R.layout.activity_browser -> ActivityBrowserBinding(view)
            R.layout.activity_download_recommend -> ActivityDalvaLinBinding(view)
            else -> null
        }

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? =
        views.singleOrNull()?.let { getDataBinder(component, it, layoutId) }

    override fun getLayoutId(tag: String?) = 0

    override fun convertBrIdToString(id: Int): String? = null
}
