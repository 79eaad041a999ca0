package com.synerix.android.analytics.realtimeevent.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as b_2

/**
 * Kept from shrinking. params is a List, so duplicate parameter names pass through as given.
 */
@Keep
data class EventData(
    val name: String,
    @b_2("timestamp_millis")
    val timestampMillis: Long,
    val params: List<EventParam>,
)
