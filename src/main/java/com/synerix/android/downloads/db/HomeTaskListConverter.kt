package com.synerix.android.downloads.db

import androidx.annotation.Keep
import com.synerix.android.downloads.bean.HomeMediaItemInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pb.b_2

@Keep
class HomeTaskListConverter {
    fun listToString(data: List<HomeMediaItemInfo>?): String? {
        return (b_2.a_6.value as Gson).toJson(data)
    }

    fun string2List(data: String?): List<HomeMediaItemInfo>? {
        // Null input returns null without touching the parser.
        if (data == null) return null
        // The anonymous TypeToken keeps the generic element type, so items come back as
        // HomeMediaItemInfo.
        return (b_2.a_6.value as Gson).fromJson<List<HomeMediaItemInfo>>(data, object : TypeToken<List<HomeMediaItemInfo>>() {}.type)
    }
}
