package com.synerix.android.tiktok.ui.activity

import android.app.Activity

/** A page on which AdShowIntercept keeps app-open ads from showing (plain here). */
class ShareLandingActivity : Activity()
