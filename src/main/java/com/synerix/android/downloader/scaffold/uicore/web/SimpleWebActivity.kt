/*
 * Shows one web page, given as the "url" intent extra, in a WebView with a Compose title bar above
 * it. TitleChromeClient writes each title the page reports into the view model, and the title bar
 * collects that state while the activity is at least started, so the bar follows the loaded page;
 * finish is handed to the bar as a callback.
 */
package com.synerix.android.downloader.scaffold.uicore.web

import ad.WebViewModel
import androidx.activity.viewModels

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

import xc.WebTitleBar

class SimpleWebActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT = 0
    }

    val url by lazy {
        // A missing extra becomes an empty string, which is still passed to loadUrl.
        intent.getStringExtra("url") ?: ""
    }
    /**
     * Scoped to this activity, so the chrome client and the title bar read and write the same
     * title state.
     */
    val viewModel: WebViewModel by viewModels()

    val chromeClient by lazy { TitleChromeClient(this) }

    // Pushes the page title into the view model so the title bar can show it.
    class TitleChromeClient(private val activity: SimpleWebActivity) : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // A null title is stored as an empty string, so the title bar always gets text.
            activity.viewModel.title.value = title ?: ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_web)
        val webView = findViewById<WebView>(R.id.webView)
        webView.webChromeClient = chromeClient
        webView.loadUrl(url)
        window?.setBackgroundDrawableResource(android.R.color.white)
        findViewById<ComposeView>(R.id.titleCompose).setContent {
            val title = viewModel.title.collectAsStateWithLifecycle().value
            WebTitleBar(null, title, ::finish)
        }
    }
}
