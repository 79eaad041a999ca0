package com.synerix.android.tiktok.ui.vip.center

import android.os.Bundle
import android.widget.TextView
import base.BaseActivity
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R
import vip.VipStatus

/** The member center: whether the user is a VIP member, from the one VIP fact. */
class MemberCenterActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val status = TextView(this).apply { textSize = 18f; setPadding(48, 48, 48, 48) }
        setContentView(status)
        VipStatus.vipData.observe(this) { vip -> status.setText(if (vip) R.string.member_vip else R.string.member_free) }
    }
}
