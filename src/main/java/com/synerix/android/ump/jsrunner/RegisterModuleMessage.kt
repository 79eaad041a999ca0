/*
 * Builds the text naming a module being registered when invoked.
 */
package com.synerix.android.ump.jsrunner

internal class RegisterModuleMessage(private val moduleName: String) : () -> Any {
    override fun invoke(): Any {
        return "registerModule: $moduleName"
    }
}
