package com.synerix.android.tiktok.downloadinghistory

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.a0_2

import cu.m_2

import hv.d1_2
import hv.i1_2
import hv.r0_2
import hv.w0_2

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

    override fun f0(): w0_2 {
        val adConfig = uf.e_2.a.value as uf.d_2
        val scope = a0_2.l(this)
        val configFlow = adConfig.a()
        val stateFlow = i1_2.a(uf.e_2.b)
        // Combines the state flow from uf.e_2.b with the ad config flow through uf.c_2.
        val combined = r0_2(stateFlow, configFlow, uf.c_2(3, null))
        val started = d1_2.a_2.a(2)
        // m_2 is built from both flows' current values when this call runs, so it reflects state
        // from that moment, not later emissions.
        return androidx.appcompat.widget.m_2.p0(
            combined,
            scope,
            started,
            m_2(configFlow.value, stateFlow.value),
        )
    }
}
