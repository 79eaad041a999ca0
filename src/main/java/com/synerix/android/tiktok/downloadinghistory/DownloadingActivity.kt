package com.synerix.android.tiktok.downloadinghistory

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class DownloadingActivity : zb.PageAdActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Throws ClassCastException if the value is not a uf.PageAdConfig; pageAdState relies on the same cast.
            val adConfig = uf.DownloadPageAd.config.value as uf.PageAdConfig
            lj.PageScaffold.Page(
                {
                    // The ViewModel comes from the activity's store, so recomposition and
                    // configuration changes reuse the same instance.
                    val vm by viewModels<vd.DownloadingHistoryViewModel>()
                    val downloadStates by vm.downloads.collectAsState()
                    val playlist by vm.playlist.collectAsState()
                    val installState by vm.installed.collectAsState()
                    val isScreenReady by vm.ready.collectAsState()
                    DownloadingHistoryPage(
                        page = 3,
                        downloadStates = downloadStates,
                        playlist = playlist,
                        playerSnapshot = vm.playerSnapshot,
                        installState = installState,
                        onInstallFullApk = { vm.installFullApp() },
                        onPlay = { vm.onPlay(it) },
                        isScreenReady = isScreenReady,
                        onBack = { finish() },
                    )
                },
                adConfig,
            )
        }
    }

    override fun pageAdState(): StateFlow<Pair<Boolean, String>> {
        val adConfig = uf.DownloadPageAd.config.value as uf.PageAdConfig
        val scope = lifecycleScope
        val configFlow = adConfig.showsAd()
        val stateFlow = MutableStateFlow(uf.DownloadPageAd.unitId)
        // Combines the state flow from uf.DownloadPageAd.unitId with the ad config flow into a (config, state) pair.
        val combined = combine(stateFlow, configFlow) { state, config -> Pair(config, state) }
        val started = SharingStarted.WhileSubscribed(5_000)
        // The initial pair is built from both flows' current values when this call runs, so it reflects state
        // from that moment, not later emissions.
        return combined.stateIn(
            scope,
            started,
            Pair(configFlow.value, stateFlow.value),
        )
    }
}
