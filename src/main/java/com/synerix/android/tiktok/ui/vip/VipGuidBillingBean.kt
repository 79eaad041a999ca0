/*
 * Holds a Compose snapshot list of recommendations, so adding or removing entries is observed by
 * Compose readers.
 */
package com.synerix.android.tiktok.ui.vip

import androidx.annotation.Keep
import androidx.compose.runtime.snapshots.SnapshotStateList

@Keep
class VipGuidBillingBean {
    var recommend: SnapshotStateList<VipRecommendBean> =
        SnapshotStateList<VipRecommendBean>()
}
