/*
 * Shows the VIP guide screen. start lets only a user whose userType is 0 reach the screen, logs
 * the show, and launches through the caller's result launcher. onCreate hides the system bars and
 * publishes a new VipPageSession on PurchaseAgent. It then hosts VipGuidScreen in Compose with the
 * shared view model and closes on any VipEvents.finishEvent emission.
 */
package com.synerix.android.tiktok.ui.vip

import analytics.EventAgent
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import base.BaseActivity
import com.synerix.android.tiktok.App
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import databinding.ActivityVipGuidBinding
import dialog.VipDialog
import purchase.PurchaseAgent
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R
import util.DialogExt
import viewmodel.VipGuidViewModel
import vipstate.VipEvents
import vipstate.VipPageSession

class VipGuidActivity : BaseActivity() {
    private lateinit var binding: ActivityVipGuidBinding
    private lateinit var pageFrom: String
    private val viewModel:VipGuidViewModel by viewModels()
    private lateinit var pageSession: VipPageSession
    companion object {
        fun start(context: FragmentActivity, pageFrom: String, vipGuidLauncher: ActivityResultLauncher<Intent>) {
            val userTypeValue = PurchaseAgent.entitlementRepository.userType.value
            // A null userType maps to -999, so only exactly 0 continues. For example, userType 1
            // shows VipDialog and returns without logging or launching.
            if(userTypeValue?:-999!=0){
                DialogExt.showSafely(context.run { VipDialog(this) })
                return
            }
            val bundle = Bundle()
            bundle.putString("from", pageFrom)
            EventAgent.logEvent("vip_show1", bundle)
            // vip_show1 is already logged before this point, and any launch failure is swallowed
            // without notice.
            kotlin.runCatching {
                val intent = Intent(context, VipGuidActivity::class.java).apply {
                    putExtra("page_from", pageFrom)
                }
                vipGuidLauncher.launch(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vip_guid)
        val immersionBar = ImmersionBar.with(this)
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
        immersionBar.init()
        // A missing extra becomes an empty string, which is also what the session receives.
        pageFrom = intent.getStringExtra("page_from") ?: ""
        pageSession= VipPageSession(pageFrom = pageFrom)
        // This is a shared field, so each newly created guide activity replaces the session set by
        // the previous one.
        PurchaseAgent.vipPageSession=pageSession
        VipEvents.finishEvent.observe(this) {
            finish()
        }
        binding.composeView.run {
            setContent {
                CompositionLocalProvider(LocalVipGuidViewModel provides viewModel) {
                    VipGuidScreen(this@VipGuidActivity)
                }
            }
        }
        val recommend= viewModel.uiState.value.recommend
        // Reads uiState once, at creation. Three recommend entries, for example, log "type" as
        // "3_type".
        val bundle = bundleOf("type" to "${recommend.size}_type")
        kotlin.runCatching {
            App.context
            EventAgent.logEvent("show_vip_guid_page", bundle)
        }
    }
}
