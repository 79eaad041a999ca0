package com.synerix.android.tiktok.floating

import android.app.Activity

/** A page on which AdShowIntercept keeps app-open ads from showing (plain here). */
class PermissionGuideActivity : Activity()
