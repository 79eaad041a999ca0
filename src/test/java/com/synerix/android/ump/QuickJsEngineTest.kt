/*
 * Tests QuickJsEngine, which runs JavaScript. It returns results from plain scripts and modules,
 * caches precompiled code, and maps Kotlin values and callbacks to JS. Scripts that fail return an
 * empty result, and modules load lazily once registered. Every test calls init before use.
 * tearDown destroys the engine inside runCatching because one test has already destroyed it. The
 * last test covers JsCode, which loads a script over HTTP and keeps its version.
 */
package com.synerix.android.ump

import android.net.Uri
import com.synerix.android.ump.jsrunner.js.JsCode
import com.synerix.android.ump.jsrunner.js.JsEngine
import com.synerix.android.ump.jsrunner.js.QuickJsEngine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class QuickJsEngineTest {

    private val app = RuntimeEnvironment.getApplication()
    private val engine = QuickJsEngine(WeakReference(app))

    @After
    fun tearDown() = runBlocking { runCatching { engine.destroy() }; Unit }

    @Test
    fun evaluateCachesAndFallsBack() = runBlocking {
        engine.init()
        assertEquals(3, engine.evaluate("1+2"))
        // Compiling the same source twice returns the same cached object.
        assertSame(engine.preCompile("1+2"), engine.preCompile("1+2"))
        // A syntax error returns "" instead of throwing.
        assertEquals("", engine.evaluate("1+"))
        engine.evaluate("globalThis.n = (globalThis.n | 0) + 1; undefined")
        // n becomes 2 before the throw, and the error does not undo that, so the next read gives
        // 2.
        engine.evaluate("n++; throw new Error('late')")
        assertEquals(2, engine.evaluate("n"))
        engine.evaluate("console.log('hello', 1)")
        // console.log joins its arguments with a space and logs them under the "JsEngine:::" tag.
        assertTrue(ShadowLog.getLogsForTag("JsEngine:::").any { it.msg == "hello 1" })
    }

    @Test
    fun moduleImportsRegisteredModuleLoadedLazily() = runBlocking {
        engine.init()
        val file = File(app.cacheDir, "util_v1.js").apply { writeText("export const x = 41;") }
        engine.registerJsModule("util", JsCode("util", Uri.fromFile(file)))
        engine.registerJsModule("gone", JsCode("gone", Uri.fromFile(file)))
        engine.unregisterJsModule("gone")
        // Importing an unregistered module fails, so the script never sets g and evaluateModule
        // returns "".
        assertEquals("", engine.evaluateModule("import { x } from 'gone'; globalThis.g = x;"))
        assertEquals("undefined", engine.evaluate("typeof g"))
        // The util module is read from its file when first imported; x is 41, so r is 42.
        engine.evaluateModule("import { x } from 'util'; globalThis.r = x + 1;")
        assertEquals(42, engine.evaluate("r"))
    }

    @Test
    fun propertiesOfEveryTypeAndCallback() = runBlocking {
        engine.init()
        var received: List<Any?>? = null
        engine.setProperty("s", "a")
        engine.setProperty("i", 1)
        engine.setProperty("l", 2L)
        engine.setProperty("b", true)
        engine.setProperty("d", 0.5)
        // Nested Kotlin maps and lists become JS objects and arrays, so m.k[1] is "x" and c[0].n
        // is 3.
        engine.setProperty("m", mapOf("k" to listOf(1, "x")))
        engine.setProperty("c", listOf(mapOf("n" to 3)))
        engine.setProperty("cb", object : JsEngine.JsCallback {
            override fun onCallback(vararg args: Any?): Any? = "ok".also { received = args.toList() }
        })
        assertEquals("a|1|2|true|0.5|x|3|ok",
            engine.evaluate("[s, i, l, b, d, m.k[1], c[0].n, cb([1, [2]], {a: {b: 'z'}}, null)].join('|')"))
        // The callback gets JS arrays back as Lists, objects as Maps and null as null.
        assertEquals(listOf(listOf(1, listOf(2)), mapOf("a" to mapOf("b" to "z")), null), received)
    }

    @Test
    fun preCompileExecuteInSameThreadAndDestroy() = runBlocking {
        engine.init()
        val module = engine.preCompileModule("export const k = 1;")
        assertSame(module, engine.preCompileModule("export const k = 1;"))
        val code = engine.preCompile("6*7")
        // executeInSameThread runs the block on the engine's own thread, where the precompiled
        // code can run directly on jsContext.
        assertEquals(42, engine.executeInSameThread { engine.jsContext.execute(code) })
        engine.destroy()
        // After destroy, any evaluate throws CancellationException.
        assertTrue(runCatching { engine.evaluate("6*7") }.exceptionOrNull() is CancellationException)
    }

    @Test
    fun loadCodeFromHttp() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("export const v = 3;"))
            val named = JsCode("spider", Uri.parse(server.url("/spider_v3.js").toString()))
            named.loadCode(app)
            assertEquals("export const v = 3;", named.code)
            named.uri = Uri.parse(server.url("/spider_v4.js").toString())
            server.shutdown()
            // The v4 fetch fails because the server is down, so code and version stay at the v3
            // values.
            named.loadCode(app)
            assertEquals("export const v = 3;" to 3, named.code to named.version)
        }
    }
}
