/*
 * Holds one analytics event with the app, device, user and traffic-source context that goes with
 * it, written by Gson under the snake_case keys named in SerializedName.
 */
package com.synerix.android.analytics.realtimeevent.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from renaming the fields Gson reads by reflection; platform has no
 * SerializedName, so it keeps its own key.
 */
@Keep
data class EventBundle(
    @SerializedName("user_properties")
    val userProperties: List<UserProperty>,
    @SerializedName("app_id")
    val appId: String,
    @SerializedName("app_version")
    val appVersion: String,
    @SerializedName("app_version_major")
    val appVersionMajor: Int,
    @SerializedName("resettable_device_id")
    val resettableDeviceId: String,
    @SerializedName("limited_ad_tracking")
    val limitedAdTracking: Boolean,
    @SerializedName("os_version")
    val osVersion: Int,
    @SerializedName("device_model")
    val deviceModel: String,
    @SerializedName("user_default_language")
    val userDefaultLanguage: String,
    @SerializedName("traffic_source")
    val trafficSource: TrafficSource,
    @SerializedName("event_data")
    val eventData: EventData,
    // os - android
    val platform: String = "android",
)
