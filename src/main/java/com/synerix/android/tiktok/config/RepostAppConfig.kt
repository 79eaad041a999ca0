package com.synerix.android.tiktok.config

import androidx.annotation.Keep

import com.blankj.utilcode.util.AppUtils

import li.ToolItem
import li.ToolItemType

import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

@Keep
data class RepostAppConfig(
    val icon: String?,
    val name: String?,
    val pkgName: String?,
    var showIndex: Int = 4,
) {
    /**
     * All three strings must be non-empty; the checks short-circuit, so AppUtils.isAppInstalled only ever receives a
     * non-empty package name.
     */
    fun isValid(): Boolean {
        return !icon.isNullOrEmpty() && !name.isNullOrEmpty() && !pkgName.isNullOrEmpty()
                && AppUtils.isAppInstalled(pkgName)
    }

    fun toToolItem(): ToolItem {
        return ToolItem(
            ToolItemType.REPOST_TO_APP,
            R.drawable.ic_placeholder_small,
            0,
            icon,
            name,
        )
    }
}
