package browser

import android.webkit.WebChromeClient
import com.synerix.android.tiktok.ui.browser.BrowserActivity

/** The browser's chrome client (the web view's defaults for dialogs, titles and progress). */
class BrowserChromeClient(private val activity: BrowserActivity) : WebChromeClient()
