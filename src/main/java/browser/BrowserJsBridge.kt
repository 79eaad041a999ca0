package browser

import android.webkit.JavascriptInterface
import android.webkit.WebView
import callback.UrlListener
import com.synerix.android.tiktok.ui.browser.BrowserActivity

/** The object the browser's pages reach as `ADAPTATION_HOLDER`: what was visited and whether a video was found. */
class BrowserJsBridge(private val activity: BrowserActivity, private val webView: WebView) {
    var bridgeUrlListener: UrlListener? = null
    var isPlayable = false
    val visitedUrls: MutableList<String> = mutableListOf()

    /** The page script reports the address it is on (a page that changes it without loading too). */
    @JavascriptInterface
    fun onPageUrl(url: String) {
        if (visitedUrls.lastOrNull() != url) visitedUrls.add(url)
    }

    /** The page script reports a playable media url found on the page. */
    @JavascriptInterface
    fun onMediaUrl(url: String) {
        isPlayable = true
        bridgeUrlListener?.onUrl(url)
    }
}
