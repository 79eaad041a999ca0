/*
 * Tests how a spider's settings and code are read. ParserChainConfig picks a count with fallbacks.
 * SpiderConfig loads from an asset and reports validity and support. JsCode finds a version number
 * and reads code from a file or an asset.
 */
package com.synerix.android.ump

import android.net.Uri
import com.synerix.android.ump.jsrunner.js.JsCode
import com.synerix.android.ump.jsspider.ParserChainConfig
import com.synerix.android.ump.jsspider.SpiderConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SpiderConfigAndJsCodeTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun chooseNumFallsBackToAllThenDefault() {
        // A type missing from the map falls back to the "all" entry, and then to the default
        // argument.
        val config = ParserChainConfig(mapOf("video" to 3, "all" to 2), emptyList())
        assertEquals(3, config.getChooseNum("video"))
        assertEquals(2, config.getChooseNum("image"))
        assertEquals(5, ParserChainConfig(emptyMap(), emptyList()).getChooseNum("image", 5))
    }

    @Test
    fun spiderConfigFromAsset() {
        // The asset config has a 10 000 ms timeout and supports images.
        val config = SpiderConfig.loadFromAssets(app, "spider/client_spider.js", "client")
        assertTrue(config.isValid)
        assertTrue(config.js.contains("export function parse"))
        assertEquals(10_000L, config.timeoutInMs)
        assertTrue(config.isSupport("image"))
        assertFalse(config.copy(supportType = "video").isSupport("image"))
        // A config built from just a name, with no code, is not valid.
        assertFalse(SpiderConfig("client").isValid)
    }

    @Test
    fun versionCodeFromNameOrQuery() {
        val code = JsCode("spider")
        // The version comes from a _vN name suffix, otherwise from the v query parameter,
        // otherwise it is 1.
        assertEquals(3, code.getVersionCode(Uri.parse("https://cdn.test/spider_v3.js")))
        assertEquals(7, code.getVersionCode(Uri.parse("https://cdn.test/spider.js?v=7")))
        assertEquals(1, code.getVersionCode(Uri.parse("https://cdn.test/spider.js")))
    }

    @Test
    fun loadCodeFromFileAndAssetKeepsCurrentVersion() {
        val file = File(app.cacheDir, "helper_v2.js").apply { writeText("export const v = 2;") }
        val code = JsCode("helper", Uri.fromFile(file))
        code.loadCode(app)
        assertEquals("export const v = 2;", code.code)
        assertEquals(2, code.version)
        // The file changes after loading, yet loading the same version-2 URI again leaves the code
        // as it was.
        file.writeText("changed")
        code.loadCode(app)
        assertEquals("export const v = 2;", code.code)

        // An android_asset URI is read from the app's assets; with no _vN suffix its version is 1.
        val asset = JsCode("spider", Uri.parse("file:///android_asset/spider/client_spider.js"))
        asset.loadCode(app)
        assertTrue(asset.code.contains("post-data"))
        assertEquals(1, asset.version)
    }
}
