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

class DownloadingActivity : zb.a_2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Throws ClassCastException if the value is not a uf.d_2; f0 relies on the same cast.
            val adConfig = uf.e_2.a.value as uf.d_2
            lj.c_2.a(
                {
                    // The ViewModel comes from the activity's store, so recomposition and
                    // configuration changes reuse the same instance.
                    val vm by viewModels<vd.c>()
                    val downloadStates by vm.e.collectAsState()
                    val playlist by vm.d.collectAsState()
                    val installState by vm.f.collectAsState()
                    val isScreenReady by vm.h.collectAsState()
                    DownloadingHistoryPage(
                        page = 3,
                        downloadStates = downloadStates,
                        playlist = playlist,
                        playerSnapshot = vm.g,
                        installState = installState,
                        onInstallFullApk = { vm.p() },
                        onPlay = { vm.onPlay(it) },
                        isScreenReady = isScreenReady,
                        onBack = { finish() },
                    )
                },
                adConfig,
            )
        }
    }

    override fun f0(): StateFlow<Pair<Boolean, String>> {
        val adConfig = uf.e_2.a.value as uf.d_2
        val scope = lifecycleScope
        val configFlow = adConfig.a()
        val stateFlow = MutableStateFlow(uf.e_2.b)
        // Combines the state flow from uf.e_2.b with the ad config flow into a (config, state) pair.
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
