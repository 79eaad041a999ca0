package browser

import android.webkit.WebView
import callback.UrlListener
import com.synerix.android.tiktok.ui.browser.BrowserActivity

/** The object the browser's pages reach as `ADAPTATION_HOLDER`: what was visited and whether a video was found. */
class BrowserJsBridge(private val activity: BrowserActivity, private val webView: WebView) {
    var bridgeUrlListener: UrlListener? = null
    var isPlayable = false
    val visitedUrls: MutableList<String> = mutableListOf()
}
