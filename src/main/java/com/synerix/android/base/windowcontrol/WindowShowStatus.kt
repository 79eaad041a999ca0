/*
 * Keeps display counters for one popup window type: totals, distinct days, per-day counts and
 * per-process-lifecycle counts, each for real shows and for attempts. onShow records a real
 * display and arms blockTime from the config's intervalTimes, while onBlock records a suppressed
 * attempt and counts blockTime down toward zero. init attaches the config and clears lifecycle
 * counts. refreshTodayData zeroes per-day counts once their timestamps fall before today, so it
 * has to run before onShow for showDays to notice a new day.
 */
package com.synerix.android.base.windowcontrol

import android.text.format.DateUtils

import androidx.annotation.Keep

@Keep
class WindowShowStatus(
    var windowType: String
) {

    var firstShowTime: Long = 0

    var lastShowTime: Long = 0

    /**
     * 弹窗显示天数。
     */
    var showDays: Long = 0

    var showTimes: Int = 0

    /**
     * 当前天的显示次数。
     */
    var currentDayTime: Int = 0
    /**
     * 当前生命周期的显示次数。
     */
    var currentLifecycleTime: Int = 0

    var userCloseTime: Int = 0

    var lastCloseTimeMillis: Long = 0

    /**
     * 尝试显示的天数。
     */
    var tryShowDays: Long = 0

    var tryShowTimes: Int = 0

    /**
     * 当前天尝试显示的次数。
     */
    var currentDayTryShowTimes: Int = 0
    /**
     * 当前生命周期尝试显示的次数。
     */
    var currentLifecycleTryShowTimes: Int = 0

    /**
     * 当前拦截次数。
     */
    var blockTime: Int = 0

    var todayFirstShowTime: Long = 0

    var todayFirstTryShowTime: Long = 0

    /**
     * Both onShow and onBlock set this, so the per-day try resets follow whichever of them ran
     * last.
     */
    private var lastTryShowTime = 0L


    private var windowShowConfig: WindowShowConfig? = null

    /**
     * Day counts are zeroed only when the last real show was before today, and
     * clearIntervalInfoOnRestart drops any pending blockTime.
     */
    fun init(windowShowConfig: WindowShowConfig?) {
        this.windowShowConfig = windowShowConfig
        if (!DateUtils.isToday(lastShowTime)) {
            currentDayTime = 0
            currentDayTryShowTimes = 0
        }
        currentLifecycleTime = 0
        currentLifecycleTryShowTimes = 0
        windowShowConfig?.apply {
            if (clearIntervalInfoOnRestart) {
                blockTime = 0
            }
        }
    }

    fun neverShowed(): Boolean {
        return lastShowTime <= 0
    }

    /**
     * A blocked attempt counts as a try but not as a show, and lastTryShowTime starts at 0, so the
     * first try in a new instance always adds a try day.
     */
    fun onBlock() {
        if (!DateUtils.isToday(lastTryShowTime)) {
            tryShowDays++
        }
        tryShowTimes++
        currentDayTryShowTimes++
        currentLifecycleTryShowTimes++

        val now = System.currentTimeMillis()
        if (todayFirstTryShowTime <= 0) {
            todayFirstTryShowTime = now
        }
        lastTryShowTime = now

        // With intervalTimes 3, onShow sets blockTime to 3, three onBlock calls take it to 0, and
        // later calls keep it at 0 instead of going negative.
        blockTime--
        blockTime = if (blockTime < 0) 0 else blockTime
    }

    fun onClose() {
        userCloseTime++
        lastCloseTimeMillis = System.currentTimeMillis()
    }

    fun onShow() {
        if (!DateUtils.isToday(lastTryShowTime)) {
            tryShowDays++
        }
        tryShowTimes++
        val now = System.currentTimeMillis()
        if (todayFirstTryShowTime <= 0) {
            todayFirstTryShowTime = now
        }
        if (todayFirstShowTime <= 0) {
            todayFirstShowTime = now
        }
        lastTryShowTime = now
        if (firstShowTime <= 0) {
            firstShowTime = now
        }
        lastShowTime = now
        // currentDayTime is 0 only for the first show of a day, after refreshTodayData or init has
        // cleared it, so a show on a new day without that reset does not add to showDays.
        if (currentDayTime == 0) {
            showDays++
        }
        showTimes++
        currentDayTime++
        currentDayTryShowTimes++
        currentLifecycleTryShowTimes++
        currentLifecycleTime++
        blockTime = windowShowConfig?.intervalTimes ?: 0
    }

    /**
     * Both todayFirst timestamps are cleared together, keyed on the first try, because every show
     * is also recorded as a try.
     */
    fun refreshTodayData() {
        if (!DateUtils.isToday(lastShowTime)) {
            currentDayTime = 0
        }
        if (!DateUtils.isToday(lastTryShowTime)) {
            currentDayTryShowTimes = 0
        }
        if (!DateUtils.isToday(todayFirstTryShowTime)) {
            todayFirstShowTime = 0
            todayFirstTryShowTime = 0
        }
        windowShowConfig?.apply {
            startThreshold?.apply {
                // When the start threshold is per-day, tryShowTimes stops being a lifetime total
                // and becomes today's count.
                if (currentDay && !DateUtils.isToday(lastTryShowTime)) {
                    tryShowTimes = 0
                }
            }
        }
    }

}
