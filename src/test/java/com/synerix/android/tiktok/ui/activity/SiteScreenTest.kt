package com.synerix.android.tiktok.ui.activity

import android.content.Intent
import com.sun.net.httpserver.HttpServer
import localsite.SiteServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Base of the download-recommend screen's tests: the local site stand-in on a free port (the site-base
 * setting points at it) and the screens a test opens, closed after it; [until] waits at most [timeoutMs].
 */
abstract class SiteScreenTest(private val timeoutMs: Long) {
    protected val app = RuntimeEnvironment.getApplication()
    private lateinit var site: HttpServer
    protected lateinit var base: String
    private val screens = mutableListOf<ActivityController<DalvaLinActivity>>()

    @Before
    fun serve() {
        site = SiteServer.start(File("stubs/site"), 0)
        base = "http://127.0.0.1:${site.address.port}"
        System.setProperty("site_base_url", base)
    }

    /** Closes the screens and runs what they left on the main looper, so no later test's Compose waits on it. */
    @After
    fun stop() {
        screens.forEach { it.pause().stop().destroy() }
        ShadowLooper.idleMainLooper()
        site.stop(0)
        System.clearProperty("site_base_url")
    }

    protected fun open(url: String?, auto: Boolean = false): DalvaLinActivity = Robolectric.buildActivity(
        DalvaLinActivity::class.java,
        Intent(app, DalvaLinActivity::class.java).putExtra("tt_url", url).putExtra("auto_download", auto)
    ).setup().also { screens += it }.get()

    protected fun until(check: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }
}
