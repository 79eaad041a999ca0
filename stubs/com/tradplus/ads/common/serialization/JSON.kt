// Stand-in for the ad network SDK (not served): its JSON writer, a dump of an object's fields.
package com.tradplus.ads.common.serialization

import java.lang.reflect.Modifier

object JSON {
    @JvmStatic
    fun toJSONString(o: Any?): String = if (o == null) "null" else
        o.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.joinToString(",", "{", "}") { f ->
            f.isAccessible = true
            val v = f.get(o)
            "\"${f.name}\":" + if (v is String) "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\"" else "$v"
        }
}
