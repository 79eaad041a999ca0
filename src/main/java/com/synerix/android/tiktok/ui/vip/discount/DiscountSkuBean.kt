/*
 * Holds a discounted offer (a target product, a product to compare against, and a percent-off
 * text) as Compose state, so composables reading these properties are tracked. Titles and prices
 * are worked out once, at construction, from the products passed in.
 */
package com.synerix.android.tiktok.ui.vip.discount

import androidx.annotation.Keep
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.getValue
import com.android.billingclient.api.SkuDetails
import com.synerix.android.tiktok.App
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

@Keep
class DiscountSkuBean(
    targetSku: SkuDetails? = null,
    diffSku: SkuDetails? = null,
    percentOff: String,
) {

    /**
     * neverEqualPolicy makes every assignment count as a change, even when the new value equals
     * the old one.
     */
    private val targetSkuState =
        mutableStateOf(targetSku, neverEqualPolicy())
    val targetSku: SkuDetails? by targetSkuState

    private val diffSkuState =
        mutableStateOf(diffSku, neverEqualPolicy())
    val diffSku: SkuDetails? by diffSkuState

    // Localized period label for the target product id
    private val displaySkuTitleState =
        mutableStateOf(
            value = when (targetSku?.sku) {
                "no_ads_weekly" -> {
                    // For example, a target id of "no_ads_monthly" gives the monthly string, while
                    // a null target or an unlisted id gives an empty title.
                    App.context.getString(R.string.weekly)
                }
                "no_ads_monthly" -> {
                    App.context.getString(R.string.monthly)
                }
                "no_ads_yearly" -> {
                    App.context.getString(R.string.yearly)
                }
                "no_ads_forever" -> {
                    App.context.getString(R.string.lifetime)
                }
                else -> {
                    ""
                }
            },
            policy = neverEqualPolicy()
        )
    val displaySkuTitle: String by displaySkuTitleState

    private val targetPriceState =
        mutableStateOf(targetSku?.price ?: "", neverEqualPolicy())
    val targetPrice: String by targetPriceState

    private val diffPriceState =
        mutableStateOf(diffSku?.price ?: "", neverEqualPolicy())
    val diffPrice: String by diffPriceState

    /**
     * Kept exactly as the caller formatted it.
     */
    private val percentOffState = mutableStateOf(percentOff, neverEqualPolicy())
    val percentOff: String by percentOffState
}
