package lj

import ads.AdBannerView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** The page scaffold: the page's content above its ad slot, a banner of the app's ad layer while the config shows it. */
object PageScaffold {
    @Composable
    fun Page(content: @Composable () -> Unit, adConfig: uf.PageAdConfig) {
        val showAd by remember(adConfig) { adConfig.showsAd() }.collectAsState()
        Column(Modifier.fillMaxSize()) {
            Box(Modifier.weight(1f)) { content() }
            if (showAd) {
                AndroidView({ AdBannerView(it).apply { loadAd(uf.DownloadPageAd.unitId, adConfig.placement) } }, Modifier.fillMaxWidth())
            }
        }
    }
}
