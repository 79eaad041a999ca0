/*
 * Attributes traffic by name, medium and source, each a plain string.
 */
package com.synerix.android.analytics.realtimeevent.model

import androidx.annotation.Keep

@Keep
data class TrafficSource(
    val name: String,
    val medium: String,
    val source: String,
)
