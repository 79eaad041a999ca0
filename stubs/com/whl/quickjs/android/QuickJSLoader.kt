// Stand-in of the QuickJS Android loader (not served): the JavaScript engine behind the stand-in
// com.whl.quickjs.wrapper classes is GraalJS, pure Java, so there is no native library to load.
package com.whl.quickjs.android

object QuickJSLoader {
    @JvmStatic
    fun init() {
    }
}
