/*
 * Reports only the argument count, not the values, of a rejected fetch2 call.
 */
package com.synerix.android.ump.jsrunner

internal class InvalidFetch2ArgsMessage(private val args: Array<Any?>) : () -> Any {
    override fun invoke(): Any {
        return "Invalid fetch2 args number:${args.size}"
    }
}
