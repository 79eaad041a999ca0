/*
 * Holds a user property's name, its string value and when it was set, serialized as
 * set_timestamp_millis.
 */
package com.synerix.android.analytics.realtimeevent.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class UserProperty(
    val name:String,
    val value: String,
    @SerializedName("set_timestamp_millis")
    val setTimestampMillis:Long,
)
