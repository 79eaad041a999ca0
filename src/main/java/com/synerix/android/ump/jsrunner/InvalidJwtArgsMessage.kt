/*
 * Reports only the argument count of a rejected jwtGenerator call.
 */
package com.synerix.android.ump.jsrunner

internal class InvalidJwtArgsMessage(private val args: Array<Any?>) : () -> Any {
    override fun invoke(): Any {
        return "Invalid jwtGenerator args number:${args.size}"
    }
}
