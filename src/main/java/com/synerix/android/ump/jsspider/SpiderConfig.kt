/*
 * Describes one named script with its weight, timeout and supported type; it can be built from an
 * asset file's text and checked for a non-empty name and script.
 */
package com.synerix.android.ump.jsspider

import android.app.Application

import androidx.annotation.Keep

@Keep
data class SpiderConfig(
    @field:com.google.gson.annotations.SerializedName(alternate = ["website"], value = "name")
    val name: String,
    @field:com.google.gson.annotations.SerializedName(alternate = ["spiderJs"], value = "js")
    var js: String = "",
    var weight: Int = 1,
    var timeout: Int=  10,
    var supportType: String = "all",
    var isMajor: Boolean = false
) {
    companion object {
        /**
         * Reads the whole asset as text and closes the stream; every other field keeps its
         * default.
         */
        fun loadFromAssets(context: Application, fileName: String, name: String): SpiderConfig {
            return SpiderConfig(
                name = name,
                js = context.assets.open(fileName).bufferedReader().use { it.readText() }
            )
        }
    }


    /**
     * Converts seconds to milliseconds, e.g. 10 gives 10000.
     */
    val timeoutInMs
        get() = timeout * 1000L

    val isValid: Boolean
        get() = name.isNotEmpty() && js.isNotEmpty()

    fun isSupport(supportType: String): Boolean {
       // A config whose type is "all" matches any requested type.
       return this.supportType == supportType || this.supportType == "all"
    }
}
