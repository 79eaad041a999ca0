package callback

import com.synerix.android.tiktok.ui.activity.DalvaLinActivity
import com.synerix.android.tiktok.ui.browser.BrowserActivity

/** Receives, for [activity], the media urls its browser bridge finds. */
class UrlListener(private val activity: BrowserActivity) {

    /** Called from the page's script thread: hands the url to the link download flow, with the loading flag set around it. */
    fun onUrl(url: String) = activity.runOnUiThread {
        activity.viewModel.loading.value = true
        DalvaLinActivity.startDownload(activity, url, false)
        activity.viewModel.loading.value = false
    }
}
