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
}
