/*
 * Reads the parse error handed over in the intent and shows one padded text view with the failed
 * link and the reason.
 */
package com.synerix.android.tiktok.ui.downloadfailed

import android.os.Bundle
import android.widget.TextView
import base.BaseActivity
import com.blankj.utilcode.util.GsonUtils
import parseerror.ParseErrorInfo
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** Shows the link that could not be parsed and why ("key_parse_error_info": ParseErrorInfo as JSON). */
class ParseFailedActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the extra is absent, the chain stops and info stays null, so the page still opens.
        val info = intent.getStringExtra("key_parse_error_info")?.let { GsonUtils.fromJson(it, ParseErrorInfo::class.java) }
        setContentView(TextView(this).apply {
            setPadding(48, 48, 48, 48)
            // An empty or absent message becomes null, so the generic unsupported text is shown
            // instead. A missing url prints as an empty string.
            text = getString(R.string.parse_failed, info?.url.orEmpty(), info?.message?.ifEmpty { null } ?: getString(R.string.parse_unsupported))
        })
    }
}
