/*
 * Checks the JSON that Gson writes for an analytics upload: the exact key names of one event
 * bundle, the fixed platform value, and that timestamps and params keep their values under
 * snake_case names.
 */
package com.synerix.android.analytics

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.synerix.android.analytics.realtimeevent.model.EventBundle
import com.synerix.android.analytics.realtimeevent.model.EventData
import com.synerix.android.analytics.realtimeevent.model.EventParam
import com.synerix.android.analytics.realtimeevent.model.EventUploadContent
import com.synerix.android.analytics.realtimeevent.model.TrafficSource
import com.synerix.android.analytics.realtimeevent.model.UserProperty
import org.junit.Assert.assertEquals
import org.junit.Test

class PayloadModelsTest {

    @Test
    fun uploadPayloadUsesSnakeCaseNames() {
        val bundle = EventBundle(
            listOf(UserProperty("vip", "0", 5L)), "app", "1.2.0", 1, "dev-1", false, 34, "Pixel", "en",
            TrafficSource("organic", "none", "play"), EventData("open", 7L, listOf(EventParam("from", "push")))
        )
        val json = JsonParser.parseString(Gson().toJson(EventUploadContent(listOf(bundle)))).asJsonObject
        val event = json.getAsJsonArray("events")[0].asJsonObject
        // This is the exact key set, so a field that is added, renamed or left without a
        // snake_case name fails here. "platform" is not a constructor argument, so the bundle
        // supplies it itself.
        assertEquals(
            setOf("user_properties", "app_id", "app_version", "app_version_major", "resettable_device_id",
                "limited_ad_tracking", "os_version", "device_model", "user_default_language",
                "traffic_source", "event_data", "platform"),
            event.keySet()
        )
        assertEquals("android", event["platform"].asString)
        // The 5L passed to UserProperty must come out as set_timestamp_millis.
        assertEquals(5L, event.getAsJsonArray("user_properties")[0].asJsonObject["set_timestamp_millis"].asLong)
        val data = event.getAsJsonObject("event_data")
        assertEquals(7L, data["timestamp_millis"].asLong)
        assertEquals("push", data.getAsJsonArray("params")[0].asJsonObject["value"].asString)
    }
}
