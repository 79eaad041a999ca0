/*
 * Converts a list of media items to JSON text and back, using the Gson instance from GsonHolder.
 */
package com.synerix.android.downloads.db

import androidx.annotation.Keep
import com.synerix.android.downloads.bean.HomeMediaItemInfo
import com.google.gson.reflect.TypeToken
import pb.GsonHolder

@Keep
class HomeTaskListConverter {
    fun listToString(data: List<HomeMediaItemInfo>?): String? {
        return GsonHolder.gson.value.toJson(data)
    }

    fun string2List(data: String?): List<HomeMediaItemInfo>? {
        if (data == null) return null
        // The TypeToken keeps the generic element type, so Gson builds HomeMediaItemInfo objects
        // instead of plain maps.
        return GsonHolder.gson.value.fromJson<List<HomeMediaItemInfo>>(data, object : TypeToken<List<HomeMediaItemInfo>>() {}.type)
    }
}
