package databinding

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.ViewDataBinding
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** Binding of layout activity_vip_guid (written by hand: no data-binding compiler here). */
class ActivityVipGuidBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    @JvmField
    val composeView: ComposeView = root.findViewById(R.id.composeView)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}
