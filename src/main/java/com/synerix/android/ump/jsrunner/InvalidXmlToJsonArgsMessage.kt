/*
 * Reports only the argument count of a rejected xmlToJson call.
 */
package com.synerix.android.ump.jsrunner

internal class InvalidXmlToJsonArgsMessage(private val args: Array<Any?>) : () -> Any {
    override fun invoke(): Any {
        return "Invalid xmlToJson args number:${args.size}"
    }
}
