/*
 * Builds text from the request's toString on invoke, with a leading space.
 */
package com.synerix.android.ump.jsrunner

import okhttp3.Request

internal class RequestMessage(
    private val request: Request
) : () -> Any {
    override fun invoke(): Any {
        return " current request: $request"
    }
}
