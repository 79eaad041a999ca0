package com.synerix.android.tiktok.ui.startup

import android.app.Activity

/** A page on which AdShowIntercept keeps app-open ads from showing (plain here). */
class StartupActivity : Activity()
