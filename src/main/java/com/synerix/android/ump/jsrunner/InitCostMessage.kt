/*
 * Builds the engine start-up duration text on invoke, with no unit attached.
 */
package com.synerix.android.ump.jsrunner

internal class InitCostMessage(private val costTime: Long) : () -> Any {
    override fun invoke(): Any {
        return "Init js engine cost time:$costTime"
    }
}
