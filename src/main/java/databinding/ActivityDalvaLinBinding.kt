package databinding

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.databinding.ViewDataBinding
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R
import viewmodel.DownloadViewModel

/** Binding of activity_download_recommend. */
class ActivityDalvaLinBinding(root: View) : ViewDataBinding(null, root, 0) {
    @JvmField
    val ivBack: View = root.findViewById(R.id.iv_back)
    @JvmField
    val composeView: ComposeView = root.findViewById(R.id.compose_view)
    @JvmField
    var viewModel: DownloadViewModel? = null

    override fun executeBindings() {}
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}
