package browser

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.synerix.android.tiktok.ui.browser.BrowserActivity

/** Keeps the browser's navigation in its web view and records each page it opens in the bridge's visited urls. */
class WebTTClient(private val activity: BrowserActivity, private val webView: WebView) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        url?.let { activity.bridge?.visitedUrls?.add(it) }
    }

    /** Asks the page for its address and the first playable media on it, through the bridge. */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.evaluateJavascript(
            "ADAPTATION_HOLDER.onPageUrl(location.href);" +
                "var v = document.querySelector('video[src], video source[src]');" +
                "if (v) ADAPTATION_HOLDER.onMediaUrl(v.src);", null
        )
    }
}
