package com.synerix.android.base.windowcontrol

import androidx.annotation.Keep

/**
 * How often a window may show: after a show, [intervalTimes] attempts are blocked; [startThreshold]
 * limits the counting to the current day when [StartThreshold.currentDay] is set.
 */
@Keep
data class WindowShowConfig(
    var clearIntervalInfoOnRestart: Boolean = false,
    var intervalTimes: Int = 0,
    var startThreshold: StartThreshold? = null
) {
    @Keep
    data class StartThreshold(var currentDay: Boolean = false)
}
