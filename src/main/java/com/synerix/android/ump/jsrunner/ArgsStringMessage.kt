/*
 * Builds a comma-separated text of the arguments only when invoked.
 */
package com.synerix.android.ump.jsrunner

internal class ArgsStringMessage(private val args: Array<Any?>) : () -> Any {
    override operator fun invoke(): Any = args.joinToString()
}
