package com.synerix.android.tiktok.advert.ui

import android.app.Activity

/** A page on which AdShowIntercept keeps app-open ads from showing (plain here). */
class TtdNativeIntAdActivity : Activity()
