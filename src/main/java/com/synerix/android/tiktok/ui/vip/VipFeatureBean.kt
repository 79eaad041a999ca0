/*
 * Wraps an icon and a content Int in Compose state. Both are exposed read-only, so each value is
 * fixed at construction.
 */
package com.synerix.android.tiktok.ui.vip

import androidx.annotation.Keep
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

@Keep
class VipFeatureBean(
    icon: Int,
    content: Int
) {
    private val iconState: MutableState<Int> = mutableStateOf(icon)
    private val contentState: MutableState<Int> = mutableStateOf(content)

    val icon: Int
        get() = iconState.value

    val content: Int
        get() = contentState.value
}
