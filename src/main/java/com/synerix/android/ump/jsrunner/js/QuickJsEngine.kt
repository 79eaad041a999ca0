/*
 * Runs JavaScript through a single QuickJS context, with every call into that context sent through
 * one single-thread dispatcher. init creates that dispatcher and the context, so it must finish
 * before any other call. Scripts and modules are compiled to bytecode and cached by hash code in a
 * shared sparse array, then executed. If compiling throws, the raw source is evaluated instead.
 * Kotlin primitives, maps, collections and callbacks are turned into JS values on the global
 * object, and JS arrays and objects passed back into callbacks become Kotlin lists and maps.
 * Modules registered by name are handed to QuickJS through the ModuleLoader overrides, which
 * compile them on demand.
 */
package com.synerix.android.ump.jsrunner.js

import ah.AppLogger
import android.content.Context
import androidx.annotation.Keep
import com.whl.quickjs.android.QuickJSLoader
import com.whl.quickjs.wrapper.JSArray
import com.whl.quickjs.wrapper.JSCallFunction
import com.whl.quickjs.wrapper.JSObject
import com.whl.quickjs.wrapper.ModuleLoader
import com.whl.quickjs.wrapper.QuickJSContext
import com.getkeepsafe.relinker.ReLinker
import com.synerix.android.ump.jsrunner.js.JsEngine.JsCallback
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import androidx.collection.SparseArrayCompat

@Keep
class QuickJsEngine(
    val appContext: WeakReference<Context?>,
) : JsEngine, ModuleLoader() {

    private companion object {
        @Keep
        private fun convertToCollection(array: JSArray?): Collection<Any?> {
            // The index passed to add always equals the list's current size, so each element is
            // appended in JS order.
            val list = mutableListOf<Any?>()
            array?.let {
                for (index in 0 until it.length()) {
                    val element = it[index]
                    if (element is JSArray) {
                        // A nested JSArray, recursively convert it to a Collection
                        list.add(index, convertToCollection(element))
                    } else if (element is JSObject) {
                        // If the element is a JSObject, recursively convert it to a Map
                        list.add(index, convertToMap(element))
                    } else {
                        // For other types of elements, add them directly to the list
                        list.add(index, element)
                    }
                }
            }
            return list
        }

        @Keep
        private fun convertToMap(obj: JSObject?): Map<String, Any?> {
            val map = mutableMapOf<String, Any?>()
            obj?.let {
                // The property names come back as a JS array, and each entry is turned into a
                // Kotlin key with toString.
                val names = it.names
                for (index in 0 until names.length()) {
                    val name = names[index].toString()
                    when (val element = it.getProperty(name)) {
                        is JSArray -> {
                            // If the element is a JSArray, recursively convert it to a Collection
                            map[name] = convertToCollection(element)
                        }

                        is JSObject -> {
                            // If the element is a JSObject, recursively convert it to a nested Map
                            map[name] = convertToMap(element)
                        }

                        else -> {
                            // For other types of elements, add them directly to the map
                            map[name] = element
                        }
                    }
                }
            }
            return map
        }

        /**
         * Returned by isBytecodeMode, so QuickJS asks this loader for module bytecode rather than
         * source.
         */
        private const val JS_IS_BYTECODE_MODE = true
    }

    /**
     * Assigned only inside init, so touching this or globalObject earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var jsContext: QuickJSContext
    lateinit var globalObject: JSObject
    /**
     * Holds bytecode for plain scripts, modules and imported modules in one cache, keyed by Int
     * hash codes.
     */
    private val compiledCodes by lazy { SparseArrayCompat<ByteArray>() }
    private val moduleCodes by lazy { ConcurrentHashMap<String, JsCode>() }

    /**
     * Each access re-applies the tag to the shared writer before it is used.
     */
    private val spLogger: AppLogger.Writer
        get() = AppLogger.writer.apply { tag("JsEngine:::") }

    /**
     * Created in init and closed in destroy, and it confines every QuickJS call to one thread.
     */
    private lateinit var dispatcher: ExecutorCoroutineDispatcher

    suspend fun init() {
        // A single thread keeps the context on the thread that created it, and it serializes every
        // evaluate and setProperty.
        dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        withContext(dispatcher) {
            // Load the native QuickJS library
            try {
                // ReLinker needs a Context, so QuickJSLoader is used once the weak reference has
                // been cleared.
                if (appContext.get() != null) {
                    ReLinker.loadLibrary(appContext.get(), "quickjs-android-wrapper")
                } else {
                    QuickJSLoader.init()
                }
            } catch (e: Exception) {
                // A load failure is only printed, and init goes on to create the context
                // regardless.
                e.printStackTrace()
            }

            jsContext = QuickJSContext.create()
            globalObject = jsContext.globalObject
            jsContext.setModuleLoader(this@QuickJsEngine)
            // log and info both go to debug, warn goes to warning, and error goes to error.
            jsContext.setConsole(object : QuickJSContext.Console {
                override fun log(info: String) {
                    spLogger.d { info }
                }

                override fun info(info: String) {
                    spLogger.d { info }
                }

                override fun warn(info: String) {
                    spLogger.w { info }
                }

                override fun error(info: String) {
                    spLogger.e { info }
                }
            })
        }
    }

    /**
     * Runs cached bytecode first. An empty compile result returns Unit. A failed compile falls back
     * to evaluating the raw source. A failure or null result of either run yields "".
     */
    override suspend fun evaluate(script: String): Any? =
        withContext(dispatcher) {
            try {
                spLogger.d { "execute pre-compiled script" }
                // Only a compile failure reaches the raw-source fallback, so a script never runs
                // twice.
                val code = preCompile(script).takeIf { it.isNotEmpty() }
                    ?: return@withContext Unit
                runCatching { jsContext.execute(code) }.getOrNull() ?: ""
            } catch (e: Throwable) {
                e.printStackTrace()
                spLogger.d { "execute raw script" }
                runCatching {
                    jsContext.evaluate(script)
                }.getOrNull() ?: ""
            }
        }

    override suspend fun evaluateModule(script: String): Any? =
        withContext(dispatcher) {
            try {
                spLogger.d { "execute pre-compiled script" }
                // Same flow as evaluate, but the bytecode is compiled as a module and the fallback
                // uses evaluateModule.
                val code = preCompileModule(script).takeIf { it.isNotEmpty() }
                    ?: return@withContext Unit
                runCatching { jsContext.execute(code) }.getOrNull() ?: ""
            } catch (e: Throwable) {
                e.printStackTrace()
                spLogger.d { "execute raw script" }
                runCatching {
                    jsContext.evaluateModule(script)
                }.getOrNull() ?: ""
            }
        }

    /**
     * Each setProperty overload hops onto the engine thread before it writes a global.
     */
    override suspend fun setProperty(name: String, value: String) = withContext(dispatcher) {
        globalObject.setProperty(name, value)
    }

    suspend fun setProperty(name: String, value: Int) = withContext(dispatcher) {
        globalObject.setProperty(name, value)
    }

    suspend fun setProperty(name: String, value: Long) = withContext(dispatcher) {
        globalObject.setProperty(name, value)
    }

    suspend fun setProperty(name: String, value: Boolean) = withContext(dispatcher) {
        globalObject.setProperty(name, value)
    }

    suspend fun setProperty(name: String, value: Double) = withContext(dispatcher) {
        globalObject.setProperty(name, value)
    }

    @Keep
    class JsCallbackWrapper(private val callback: JsCallback) : JSCallFunction {

        override fun call(vararg args: Any?): Any? {
            val data = arrayOfNulls<Any>(args.size).also {
                for (index in args.indices) {
                    when (val arg = args[index]) {
                        is JSArray -> it[index] = convertToCollection(arg)
                        is JSObject -> it[index] = convertToMap(arg)
                        else -> it[index] = arg
                    }
                }
            }
            return callback.onCallback(*data)
        }
    }

    suspend fun setProperty(name: String, callback: JsCallback) = withContext(dispatcher) {
        // The callback is wrapped so QuickJS sees a JSCallFunction.
        val jsCallback = JsCallbackWrapper(callback)
        globalObject.setProperty(name, jsCallback)
    }

    suspend fun setProperty(name: String, value: Map<String, Any?>) =
        withContext(dispatcher) {
            // Nested maps, collections and callbacks inside value are converted recursively before
            // the object is attached.
            val jsObject = convertToJSObject(value)
            globalObject.setProperty(name, jsObject)
        }

    /**
     * A cache hit returns straight away without switching threads. A miss compiles on the engine
     * thread and stores the bytecode under the script's hash code, so the same text compiles only
     * once.
     */
    suspend fun preCompile(script: String): ByteArray {
        val key = script.hashCode()
        val cacheByteCode = compiledCodes.get(key)
        return cacheByteCode ?: withContext(dispatcher) {
            val byteCode = jsContext.compile(script)
            compiledCodes.put(key, byteCode)
            byteCode
        }
    }

    suspend fun preCompileModule(script: String): ByteArray {
        val key = script.hashCode()
        val cacheByteCode = compiledCodes.get(key)
        return cacheByteCode ?: withContext(dispatcher) {
            // The module is labelled script-<key>, where key is the same hash code that is used
            // for caching.
            val byteCode = jsContext.compileModule(script, "script-$key")
            compiledCodes.put(key, byteCode)
            byteCode
        }
    }

    suspend fun setProperty(name: String, value: Collection<Any?>) = withContext(dispatcher) {
        val jsArray = convertToJSArray(value)
        globalObject.setProperty(name, jsArray)
    }

    @Keep
    private fun convertToJSArray(collection: Collection<*>): JSArray {
        // Create a new JSArray
        val jsArray = jsContext.createNewJSArray()
        collection.forEachIndexed { index, element ->
            when (element) {
                is String, is Int, is Long,
                is Boolean, is Double,
                    -> jsArray.set(element, index)

                // For Map, convert to JSObject and set it
                is Map<*, *> -> jsArray.set(convertToJSObject(element), index)

                // For Collection, recursively convert to JSArray and set it
                is Collection<*> -> jsArray.set(convertToJSArray(element), index)

                // For JsCallback, wrap it as JSCallFunction and set it
                is JsCallback -> jsArray.set(JsCallbackWrapper(element), index)

                // For other types, set their string form
                else -> jsArray.set(element.toString(), index)
            }
        }
        return jsArray
    }

    @Keep
    private fun convertToJSObject(map: Map<*, *>): JSObject {
        val jsObject = jsContext.createNewJSObject()
        for ((key, value) in map.entries) {
            // For String, Int, Long, Boolean, Double types, set as JS property
            when (value) {
                is String, is Int, is Long, is Boolean, is Double -> {
                    jsContext.setProperty(jsObject, key.toString(), value)
                }

                // For Map, recursively convert to JSObject and set as property
                is Map<*, *> -> {
                    jsObject.setProperty(key.toString(), convertToJSObject(value))
                }

                // For Collection, recursively convert to JSArray and set as property
                is Collection<*> -> {
                    jsObject.setProperty(key.toString(), convertToJSArray(value))
                }

                // For JsCallback, wrap it as JSCallFunction and set as property
                is JsCallback -> {
                    jsObject.setProperty(key.toString(), JsCallbackWrapper(value))
                }

                // For other types, set their string form
                else -> {
                    jsObject.setProperty(key.toString(), value.toString())
                }
            }
        }
        return jsObject
    }

    override suspend fun registerJsModule(name: String, code: JsCode) {
        // Registering a name that is already present replaces its code.
        moduleCodes[name] = code
        spLogger.d { "registerJsModule: $name, moduleCodes: ${moduleCodes.keys}" }
    }

    override suspend fun unregisterJsModule(name: String) {
        moduleCodes.remove(name)
    }

    /**
     * The context is destroyed on its own thread before that thread is closed. No engine call
     * should come after this.
     */
    override suspend fun destroy() {
        withContext(dispatcher) {
            jsContext.destroy()
        }
        dispatcher.close()
    }

    /**
     * A non-null name is returned as written, so an import is looked up in moduleCodes under
     * exactly that string. A null name falls back to the base name, or "" if both are null.
     */
    override fun moduleNormalizeName(baseName: String?, name: String?): String {
        spLogger.d { "moduleNormalizeName: $baseName, $name" }
        return if (name == null) {
            baseName ?: ""
        } else {
            name
        }
    }

    override fun isBytecodeMode(): Boolean {
        return JS_IS_BYTECODE_MODE
    }

    /**
     * A name wins over a script: name "util" gives "cached_atlas_js_m:util", and a script alone
     * gives "cached_atlas_js_s:" followed by its hash code.
     */
    private fun buildCodeCacheKey(name: String = "", script: String = ""): String {
        val key = if (name.isEmpty()) {
            "s:${script.hashCode()}"
        } else {
            "m:${name}"
        }
        return "cached_atlas_js_$key"
    }

    /**
     * QuickJS calls this while it resolves imports, so it runs on the thread that is executing the
     * importing script.
     */
    override fun getModuleBytecode(name: String?): ByteArray {
        spLogger.d { "getModuleBytecode: $name" }
        // The key is the hash of the prefixed string, which keeps module entries apart from the
        // raw script hashes used by preCompile.
        val cacheKey = buildCodeCacheKey(name ?: "").hashCode()
        compiledCodes.get(cacheKey)?.let {
            // An empty cached array counts as a miss and is recompiled.
            if (it.isNotEmpty()) {
                return it
            }
        }

        // An unregistered name yields an empty bytecode array and nothing is cached.
        val code = moduleCodes[name] ?: return ByteArray(0)

        // loadCode receives the Context, or null once it has been collected, before code.code is
        // compiled.
        code.loadCode(appContext.get())
        val byteCode =
            jsContext.compileModule(code.code, "${code.name}[uri:${code.uri?.toString()}]")
        compiledCodes.put(cacheKey, byteCode)

        return byteCode
    }

    override fun getModuleStringCode(name: String?): String? {
        spLogger.d { "getModuleStringCode: $name" }
        spLogger.d { "getModuleStringCode already cached modules: ${moduleCodes.keys}" }
        // An unknown name returns an empty string rather than null.
        val code = moduleCodes[name] ?: return ""
        // Code that has not been loaded yet is loaded on first request, and the string held by
        // code is returned afterwards.
        return code.code.ifEmpty {
            code.loadCode(appContext.get())
            code.code
        }
    }

    /**
     * Runs body on the engine thread so it can use jsContext and globalObject directly without
     * racing other calls.
     */
    suspend fun <R> executeInSameThread(body: () -> R): R = withContext(dispatcher) { body() }
}
