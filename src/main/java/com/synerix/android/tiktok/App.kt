package com.synerix.android.tiktok

import android.app.Application
import android.content.Context
import com.synerix.android.downloads.NovaDownloader
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.network.OkHttpClientHolder
import androidx.lifecycle.ProcessLifecycleOwner
import purchase.PurchaseAgent
import adconfig.AdConfigs
import ads.AdManager
import com.synerix.android.appcontext.AppContextHolder
import com.synerix.android.tiktok.advert.AdShowIntercept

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
        registerActivityLifecycleCallbacks(AppContextHolder)
        AdConfigs.fetch()
        AdManager.interceptor = AdShowIntercept()
        ProcessLifecycleOwner.get().lifecycle.addObserver(PurchaseAgent.billingRepository)
        ProcessLifecycleOwner.get().lifecycle.addObserver(PurchaseAgent.paymentIssueManager)
        // The process lifecycle is started by the startup provider of the manifest; a host that creates
        // providers only on first use (Robolectric) starts it here.
        contentResolver.acquireContentProviderClient("$packageName.androidx-startup")?.close()
    }
}
