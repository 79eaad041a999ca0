package com.synerix.android.downloader.privacy.ui.web

import android.os.Bundle
import android.webkit.WebView
import base.BaseActivity

/** Shows the web page of the extra "URL" (terms of use, privacy policy). */
class WebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra("URL") ?: "") })
    }
}
