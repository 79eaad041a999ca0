/*
 * Pairs a parameter name with its value, held as a String.
 */
package com.synerix.android.analytics.realtimeevent.model

import androidx.annotation.Keep

@Keep
data class EventParam(
    val name: String,
    val value:String
)
