package viewmodel

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.synerix.android.tiktok.App
import com.synerix.android.tiktok.ui.vip.VipFeatureBean
import com.synerix.android.tiktok.ui.vip.VipGuidBillingBean
import com.synerix.android.tiktok.ui.vip.VipRecommendBean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** The remote VIP config: the products recommended on the guide page and all products on sale. */
class VipRemoteConfig(val recommendList: List<Recommend> = emptyList(), val dataList: List<String> = emptyList()) {
    class Recommend(val recommend: String, val type: String?)

    companion object {
        /** No config server answers here: the defaults shipped in the app's assets. */
        fun load(): VipRemoteConfig = App.context.assets.open("remote_vip_config.json").reader()
            .use { Gson().fromJson(it, VipRemoteConfig::class.java) }
    }
}

/** The VIP guide page: its features and the recommended products, the first one picked. */
class VipGuidViewModel : ViewModel() {

    val features = listOf(
        VipFeatureBean(R.drawable.ic_vip_feature, R.string.vip_feature_no_ads),
        VipFeatureBean(R.drawable.ic_vip_feature, R.string.vip_feature_hd),
    )

    val uiState: StateFlow<VipGuidBillingBean> = MutableStateFlow(VipGuidBillingBean().apply {
        VipRemoteConfig.load().recommendList.forEachIndexed { i, item -> recommend += VipRecommendBean(item.recommend, i == 0) }
    })

    /** Picks [item]; every other product is unpicked. */
    fun select(item: VipRecommendBean) = uiState.value.recommend.forEach { it.isSelected = it === item }

    fun selected(): VipRecommendBean? = uiState.value.recommend.firstOrNull { it.isSelected }
}
