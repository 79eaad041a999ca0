/*
 * Builds a comma-separated text of the argument array only when invoked.
 */
package com.synerix.android.ump.jsrunner

internal class ArgsListMessage(private val args: Array<Any?>) : () -> Any {
    override fun invoke(): Any {
        return args.joinToString()
    }
}
