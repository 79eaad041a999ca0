/*
 * Builds the http-failure text on invoke; a null throwable message prints as null.
 */
package com.synerix.android.ump.jsrunner

internal class HttpErrorMessage(private val throwable: Throwable) : () -> Any {
    override fun invoke(): Any {
        return "execute http request error: ${throwable.message}"
    }
}
