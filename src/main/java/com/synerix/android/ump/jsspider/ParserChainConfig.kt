/*
 * Holds candidate spider configs plus per-type counts, which are read back by type.
 */
package com.synerix.android.ump.jsspider

import androidx.annotation.Keep

@Keep
data class ParserChainConfig(
    val choose: Map<String, Int>,
    val candidates: List<SpiderConfig>,
) {
    companion object{}

    fun getChooseNum(type: String, defaultValue: Int = 1): Int {
        // A type with no entry falls back to the "all" entry, then to defaultValue.
        return choose[type] ?: choose["all"] ?: defaultValue
    }
}
