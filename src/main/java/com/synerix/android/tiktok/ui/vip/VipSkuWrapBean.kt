/*
 * Wraps a billing SkuDetails with selection, an optional SkuEqualsBean, a display flag and an
 * optional original-price string, each held in Compose state. Only sku is read-only; the others
 * notify readers when set.
 */
package com.synerix.android.tiktok.ui.vip

import androidx.annotation.Keep
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.android.billingclient.api.SkuDetails

@Keep
class VipSkuWrapBean(sku: SkuDetails,isSelected:Boolean,equalsValue:SkuEqualsBean?=null,showTypeValue:Boolean=false,fakeOriginPrice:String?=null) {
    private val skuState: MutableState<SkuDetails> = mutableStateOf(sku)
    private val isSelectedState: MutableState<Boolean> = mutableStateOf(isSelected)
    /**
     * When the SKU price starts with "Rp", an "IDR" placeholder is rewritten on the passed
     * SkuEqualsBean itself, so the caller's object changes too. replace swaps every "IDR", not
     * only the prefix: "IDR 15.000" becomes "Rp 15.000".
     */
    private val equalsValueState: MutableState<SkuEqualsBean?> = mutableStateOf(
        if(sku.price.startsWith("Rp")){
            if(equalsValue!=null&&equalsValue.placeholderContent?.startsWith("IDR")==true){
                equalsValue.placeholderContent = equalsValue.placeholderContent?.replace("IDR","Rp")
            }
            equalsValue
        }else{
            equalsValue
        }
    )
    private val showTypeValueState: MutableState<Boolean> = mutableStateOf(showTypeValue)
    /**
     * Applies the same "Rp" rule to the original price, but returns a new string and leaves the
     * argument untouched.
     */
    private val fakeOriginPriceState: MutableState<String?> = mutableStateOf(
        if(sku.price.startsWith("Rp")){
            if(fakeOriginPrice!=null&&fakeOriginPrice.startsWith("IDR")){
                fakeOriginPrice.replace("IDR","Rp")
            }else{
                fakeOriginPrice
            }
        }else{
            fakeOriginPrice
        }
    )

    var equalsValue
        get() = equalsValueState.value
        set(value){ equalsValueState.value = value}

    var fakeOriginPrice
        get() = fakeOriginPriceState.value
        set(value){ fakeOriginPriceState.value= value }

    var showTypeValue
        get() = showTypeValueState.value
        set(value){ showTypeValueState.value= value }

    val sku
        get() = skuState.value

    var isSelected
        get() = isSelectedState.value
        set(value){isSelectedState.value = value}
}
