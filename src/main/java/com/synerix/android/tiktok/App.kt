package com.synerix.android.tiktok

import android.app.Application
import android.content.Context
import com.synerix.android.downloads.NovaDownloader
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.network.OkHttpClientHolder

/** The application: the one place the app's context comes from. */
class App : Application() {

    companion object {
        var instance: App? = null
            private set

        val context: Context
            get() = instance!!
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        NovaDownloader.initAria(this)
        OkHttpClientHolder.initialize(this)
    }
}
