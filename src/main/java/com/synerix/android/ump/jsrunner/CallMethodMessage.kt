/*
 * Describes a reflective method call as one line of text, built only when invoked, with class and
 * method, constructor name, parameter type names and the static flag.
 */
package com.synerix.android.ump.jsrunner

import java.lang.reflect.Method

internal class CallMethodMessage(
    private val className: String,
    private val methodName: String,
    private val constructMethodName: String,
    private val methodParamTypes: Array<Class<*>?>,
    private val method: Method,
    private val isStatic: Boolean
) : () -> Any {
    override fun invoke(): Any {
        // A null parameter type shows up as null in the printed list.
        val methodType = methodParamTypes.map { it?.simpleName }
        // The name is read from the Method object, separate from methodName.
        val name = method.name
        return "callMethod:class: ${className}.${methodName}, " +
                "constructMethodName: $constructMethodName, " +
                "methodParamTypes: $methodType, " +
                "method: $name, " +
                "isStatic: $isStatic"
    }
}
