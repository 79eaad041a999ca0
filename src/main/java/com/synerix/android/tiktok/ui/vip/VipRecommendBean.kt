/*
 * Pairs a product id with a selection flag, both backed by Compose state. Setting either through
 * its property updates that state, so composables reading it recompose.
 */
package com.synerix.android.tiktok.ui.vip

import androidx.annotation.Keep
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

@Keep
class VipRecommendBean(productId:String,isSelected:Boolean) {
    private val productIdState: MutableState<String> = mutableStateOf(productId)
    private val isSelectedState: MutableState<Boolean> = mutableStateOf(isSelected)
    var productId
        get() = productIdState.value
        set(value){productIdState.value = value}
    var isSelected
        get() = isSelectedState.value
        set(value){isSelectedState.value = value}
}
