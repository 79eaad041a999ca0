/*
 * Names one event, gives its timestamp in milliseconds, serialized as timestamp_millis, and lists
 * its parameters.
 */
package com.synerix.android.analytics.realtimeevent.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class EventData(
    val name: String,
    @SerializedName("timestamp_millis")
    val timestampMillis: Long,
    val params: List<EventParam>,
)
