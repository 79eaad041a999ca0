package databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** Binding of activity_browser: the top bar's views. */
class ActivityBrowserBinding(root: View) : ViewDataBinding(null, root, 0) {
    @JvmField
    val ivBack: ImageView = root.findViewById(R.id.ivBack)
    @JvmField
    val ivRefresh: ImageView = root.findViewById(R.id.ivRefresh)
    @JvmField
    val etSearch: EditText = root.findViewById(R.id.etSearch)

    override fun executeBindings() {}
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}
