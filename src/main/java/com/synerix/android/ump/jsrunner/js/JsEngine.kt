/*
 * Defines a suspend-based contract for a script engine: run scripts or modules, set string
 * properties, add or remove JsCode modules by name, and shut down.
 */
package com.synerix.android.ump.jsrunner.js

import androidx.annotation.Keep

interface JsEngine {

    suspend fun evaluate(code: String): Any?

    suspend fun evaluateModule(code: String): Any?

    suspend fun setProperty(name: String, value: String)

    suspend fun registerJsModule(moduleName: String, module: JsCode)

    suspend fun unregisterJsModule(moduleName: String)

    suspend fun destroy()

    @Keep
    interface JsCallback {
        @Keep
        fun onCallback(vararg args: Any?): Any?
    }

}
