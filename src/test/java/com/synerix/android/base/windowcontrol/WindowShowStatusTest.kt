/*
 * Robolectric tests of WindowShowStatus: onShow, onBlock and onClose update its counters, init
 * resets per-day and per-lifecycle counts depending on the config and the last show time, and
 * refreshTodayData clears counts left from an earlier day.
 */
package com.synerix.android.base.windowcontrol

import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WindowShowStatusTest {

    /**
     * One day is 86,400,000 ms. It is used to move the recorded times two days back.
     */
    private val dayMs = 24 * 60 * 60 * 1000L

    // DateUtils reads Robolectric's clock; the status reads the real one, as on a device they agree.
    @Before
    fun realClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
    }

    @Test
    fun showSetsIntervalAndBlocksCountItDown() {
        val status = WindowShowStatus("discount")
        status.init(WindowShowConfig(intervalTimes = 2))
        assertTrue(status.neverShowed())
        status.onShow()
        assertFalse(status.neverShowed())
        assertEquals(2, status.blockTime)
        assertEquals(1L, status.showDays)
        status.onShow()
        assertEquals(1L, status.showDays)
        assertEquals(2, status.currentDayTime)
        repeat(3) { status.onBlock() }
        assertEquals(0, status.blockTime)
        assertEquals(5, status.tryShowTimes)
        assertEquals(1L, status.tryShowDays)
        status.onClose()
        assertEquals(1, status.userCloseTime)
        assertTrue(status.lastCloseTimeMillis > 0)
    }

    @Test
    fun initResetsDayAndLifecycleCounters() {
        val status = WindowShowStatus("guide")
        status.init(null)
        status.onShow()
        status.blockTime = 3
        // Shown today: day counters stay, lifecycle counters reset, blockTime kept without the flag.
        status.init(WindowShowConfig())
        assertEquals(1, status.currentDayTime)
        assertEquals(0, status.currentLifecycleTime)
        assertEquals(3, status.blockTime)
        // Moving the last show two days back makes the next init treat the day counters as stale.
        // With clearIntervalInfoOnRestart set, blockTime is cleared as well.
        status.lastShowTime = System.currentTimeMillis() - 2 * dayMs
        status.init(WindowShowConfig(clearIntervalInfoOnRestart = true))
        assertEquals(0, status.currentDayTime)
        assertEquals(0, status.currentDayTryShowTimes)
        assertEquals(0, status.blockTime)
    }

    @Test
    fun refreshTodayDataClearsYesterday() {
        val status = WindowShowStatus("rate")
        status.init(WindowShowConfig(startThreshold = WindowShowConfig.StartThreshold(currentDay = true)))
        status.onShow()
        // A refresh on the same day as the show keeps both counters.
        status.refreshTodayData()
        assertEquals(1, status.tryShowTimes)
        assertEquals(1, status.currentDayTime)
        // Both the show time and the first-try time must be moved back before the refresh treats
        // the data as yesterday's.
        status.lastShowTime -= 2 * dayMs
        status.todayFirstTryShowTime -= 2 * dayMs
        status.refreshTodayData()
        assertEquals(0, status.currentDayTime)
        assertEquals(0L, status.todayFirstShowTime)
        assertEquals(0L, status.todayFirstTryShowTime)

        val fresh = WindowShowStatus("rate")
        fresh.init(WindowShowConfig(startThreshold = WindowShowConfig.StartThreshold(currentDay = true)))
        // No try was recorded today, so the refresh discards this tryShowTimes of 4 and expects 0.
        fresh.tryShowTimes = 4
        fresh.refreshTodayData()
        assertEquals(0, fresh.tryShowTimes)
    }
}
