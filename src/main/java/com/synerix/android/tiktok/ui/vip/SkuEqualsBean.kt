package com.synerix.android.tiktok.ui.vip

import androidx.annotation.Keep

/** A price-equivalence label of a product, e.g. "IDR 15.000/week". */
@Keep
class SkuEqualsBean(var placeholderContent: String? = null)
