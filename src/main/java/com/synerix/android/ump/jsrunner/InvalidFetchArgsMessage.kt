/*
 * Reports only the argument count, not the values, of a rejected fetch call.
 */
package com.synerix.android.ump.jsrunner

internal class InvalidFetchArgsMessage(private val args: Array<Any?>) : () -> Any {
    override fun invoke(): Any {
        return "Invalid fetch args number:${args.size}"
    }
}
