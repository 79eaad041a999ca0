/*
 * Holds a named script, its source uri and the version of the loaded text. loadCode asks
 * getVersionCode for the uri's version and skips reading when non-empty code is already at least
 * that new. Otherwise it reads the text from a file, network or asset url and then stores it with
 * the new version.
 */
package com.synerix.android.ump.jsrunner.js

import android.content.Context
import android.net.Uri
import android.webkit.URLUtil

import androidx.annotation.Keep

import java.io.File
import java.net.URI
import java.net.URL

@Keep
class JsCode(
    var name: String,
    var uri: Uri? = null,
    var code: String = "",
    var version: Int = 0
) {
    fun getVersionCode(uri: Uri): Int {
        // File name without extension, e.g. "name_v3" from "name_v3.js"
        val path = uri.lastPathSegment?.run {
            val index = lastIndexOf(".")
            if (index != -1) {
                substring(0, index)
            } else {
                this
            }
        } ?: ""
        // Text after the first "_v" is the version, so "lib_v3" gives 3. Without that marker the
        // "v" query parameter is used, and non-numeric text falls back to 1.
        val index = path.indexOf("_v")
        val v = if (index >= 0) {
            path.substring(index + 2)
        } else {
            uri.getQueryParameter("v")
        }
        return v?.toIntOrNull() ?: 1
    }

    fun loadCode(context: Context?) {
        val version = this.version
        val versionCode = this.uri?.let { this.getVersionCode(it) } ?: 1
        // For example, version 2 with "a_v3.js" reloads, while version 3 returns here.
        if (this.code.isNotEmpty() && version >= versionCode) {
            return
        }

        val uriStr = this.uri?.toString() ?: return

        val codeStr = kotlin.runCatching {
            when {
                URLUtil.isFileUrl(uriStr) -> File(URI.create(uriStr)).readText()
                URLUtil.isNetworkUrl(uriStr) -> String(URL(uriStr).openStream().use { it.readBytes() })
                URLUtil.isAssetUrl(uriStr) -> {
                    val path = uriStr.removePrefix("file:///android_asset/")
                    context?.assets?.open(path)?.bufferedReader()?.use { it.readText() }
                }
                else -> this.code
            }
        }.getOrElse { return }

        // A null asset read (no context) stores empty text but still sets the version.
        this.code = codeStr ?: ""
        this.version = versionCode
    }
}
