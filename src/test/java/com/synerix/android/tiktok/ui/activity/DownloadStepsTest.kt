/*
 * Robolectric tests that drive the download screen through its view model and check what each step
 * leaves behind. Each test opens a post under `base` and waits until `taskCard` is loaded. It then
 * calls `downloadMedia` or emits a `DownloadEvent` on `eventHub`, and answers the `AlertDialog`s
 * that follow. The results are checked on disk, in shared preferences, in the log and in the
 * activities the screen starts. `SiteScreenTest` supplies `app`, `base`, `open` and `until`. A
 * request must be followed by `settle` before `dialog()` is read, because the dialog only appears
 * after a few main-looper turns.
 */
package com.synerix.android.tiktok.ui.activity

import android.app.AppOpsManager
import android.app.WallpaperManager
import android.os.Process
import android.media.RingtoneManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.synerix.android.tiktok.developer.DeveloperActivity
import event.DownloadEvent
import fg.SpHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import prefs.PrefsUtils
import repository.TaskRepository
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R
import util.StoragePermissions
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DownloadStepsTest : SiteScreenTest(60_000) {
    @Before
    fun grant() = shadowOf(app).grantPermissions(*StoragePermissions.current())

    @After
    fun noFloatingWindow() {
        // System properties are shared by the whole JVM, so the flag set by the floating-guide
        // test is cleared here to keep it out of the other tests.
        System.clearProperty("floating_window_enable")
    }

    /**
     * Most tests use post 7001, whose single video is served as a 1024-byte file.
     */
    private fun open() = open("$base/@alice/video/7001")

    /** Events reach the screen through the main looper, and dialog fragments are added a turn later. */
    private fun settle() = repeat(3) { ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS) }
    /**
     * The `!!` throws if the card has not loaded yet, which is why every test calls `until` on
     * `taskCard` first.
     */
    private fun DalvaLinActivity.card() = downloadViewModel.taskCard.value!!
    /**
     * Takes whichever dialog was shown last anywhere, so a stale or missing dialog would be read
     * if the looper had not been settled.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Settles after each click so that a dialog opened by the click is the latest one when the
     * next `dialog()` call runs.
     */
    private fun press(which: Int) { dialog().getButton(which).performClick(); settle() }
    /**
     * Gives 0 while the task or its file does not exist yet, so `until` keeps polling until the
     * file reaches the expected byte count.
     */
    private fun downloaded(url: String) = TaskRepository.getTask(url)?.file?.length() ?: 0L
    /** Taps the ad network stand-in's full-screen ad, which ends it. */
    private fun DalvaLinActivity.closeAd() = findViewById<ViewGroup>(android.R.id.content)!!.run { getChildAt(childCount - 1).performClick() }

    @Test
    fun guideConfirmDownloadsEveryItemLeftEachIntoItsOwnFile() {
        // Post 7004 carries two items whose files are both named `clip.mp4`. They sit under
        // different paths, and each must end at its own size: 3000 and 5000 bytes.
        val screen = open("$base/@alice/video/7004")
        until { screen.downloadViewModel.taskCard.value != null }
        screen.downloadViewModel.downloadMedia("video", screen.card(), screen, "test", false)
        settle()
        // With more than one item left, the guide's confirm button reads "Download all" instead of
        // "Download".
        assertEquals("Download all", dialog().getButton(AlertDialog.BUTTON_POSITIVE).text)
        press(AlertDialog.BUTTON_POSITIVE)
        until { downloaded("$base/media/a/clip.mp4") == 3000L && downloaded("$base/media/b/clip.mp4") == 5000L }
    }

    @Test
    fun guideShowsUntilConfirmedAndAgainAfterTheDeveloperReset() {
        val sp = app.getSharedPreferences("common_sp", 0)
        // Waits for the card, requests a download of the given media type, then settles so the
        // guide dialog is on screen.
        val tap = { screen: DalvaLinActivity, type: String ->
            until { screen.downloadViewModel.taskCard.value != null }
            screen.downloadViewModel.downloadMedia(type, screen.card(), screen, "test", false)
            settle()
        }
        val video = open()
        tap(video, "video")
        assertEquals("Download", dialog().getButton(AlertDialog.BUTTON_POSITIVE).text)
        // The first showing is dismissed, so the guide must appear again on the next tap.
        press(AlertDialog.BUTTON_NEGATIVE)
        tap(video, "video")
        press(AlertDialog.BUTTON_POSITIVE)
        until { downloaded("$base/media/7001.mp4") == 1024L }
        // Two showings give a count of 2, and only the confirmation sets
        // `user_click_download_guid`.
        assertEquals(2, sp.getInt("download_guid_count", 0))
        assertTrue(sp.getBoolean("user_click_download_guid", false))
        // The developer screen's reset button clears the guide data, so a later image download
        // shows the guide again and the count restarts at 1.
        Robolectric.buildActivity(DeveloperActivity::class.java).setup().get().findViewById<View>(R.id.resetDownloadGuidData).performClick()
        tap(open("$base/@alice/photo/7002"), "image")
        assertEquals("Download", dialog().getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals(1, sp.getInt("download_guid_count", 0))
    }

    @Test
    fun fullHdRewardCountsThenDownloadsAndWaitAdDownloadsAfterTheAd() {
        val screen = open("$base/@alice/video/7003")
        until { screen.downloadViewModel.taskCard.value != null }
        val video = screen.card().mediaList!![0]
        // Full-HD requests go through a reward dialog and an ad. The file of 2048 bytes appears
        // only after the ad is closed, and the count and the per-day record both show one use.
        screen.downloadViewModel.downloadMedia("fhd_video", screen.card(), screen, "test", false)
        settle()
        press(AlertDialog.BUTTON_POSITIVE)
        screen.closeAd()
        until { downloaded(video.mediaDownloadUrl!!) == 2048L }
        assertEquals(1L, app.getSharedPreferences("common_sp", 0).getLong("download_fhd_times", 0))
        assertTrue(SpHelper.getString("download_fhd_times_one_day", "").endsWith(",1"))

        // Marks the guide as confirmed, so the next plain video request skips the guide dialog.
        PrefsUtils.putBoolean(app, "user_click_download_guid", true)
        // Resets the same media item and points it at another URL, so the second request produces
        // a new 99-byte file.
        video.apply { mediaType = "video"; downloadStatus = ""; mediaDownloadUrl = "$base/media/7002-1.png" }
        screen.downloadViewModel.downloadMedia("video", screen.card(), screen, "test", false)
        settle()
        // The interstitial path shows a "Loading ad…" message dialog; the test does not close any
        // ad before the file appears.
        assertEquals("Loading ad…", dialog().findViewById<android.widget.TextView>(android.R.id.message)!!.text)
        until { downloaded(video.mediaDownloadUrl!!) == 99L }
        assertTrue(SpHelper.getString("download_int_ad_record", "").contains(",1,"))
    }

    /**
     * Sets the `OPSTR_WRITE_SETTINGS` app-op for this uid and package: `MODE_ALLOWED` when
     * `allow`, `MODE_ERRORED` otherwise.
     */
    private fun canWrite(allow: Boolean) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, if (allow) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)

    @Test
    fun ringtoneNeedsPermissionThenRewardAndDismissAppliesNothing() {
        // Runs three rounds. In the first, permission is allowed in the dialog, the reward is
        // refused, and nothing starts. In the second, the reward is watched while the permission
        // is still missing, so the system write-settings screen opens. In the third, with the
        // permission granted, the ringtone is set after the ad.
        canWrite(false)
        val screen = open()
        // Writes a one-character file so the ringtone URI points at a file that exists.
        val tone = Uri.fromFile(File(app.filesDir, "tone.mp3").apply { writeText("x") }).toString()
        screen.downloadViewModel.eventHub.events.tryEmit(DownloadEvent.SetRingtone(tone))
        settle()
        press(AlertDialog.BUTTON_POSITIVE)                 // write-settings dialog: allow
        press(AlertDialog.BUTTON_NEGATIVE)                 // reward dialog dismissed
        assertNull(shadowOf(screen).nextStartedActivity)
        screen.downloadViewModel.eventHub.events.tryEmit(DownloadEvent.SetRingtone(tone))
        settle()
        press(AlertDialog.BUTTON_POSITIVE)                 // again: allow
        press(AlertDialog.BUTTON_POSITIVE)                 // watch the reward ad
        screen.closeAd()
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(screen).nextStartedActivity.action)
        canWrite(true)
        screen.downloadViewModel.eventHub.events.tryEmit(DownloadEvent.SetRingtone(tone))
        settle()
        press(AlertDialog.BUTTON_POSITIVE)
        screen.closeAd()
        assertEquals(Uri.parse(tone), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
    }

    @Test
    fun vipVideoWallpaperGoesToTheServiceAtOnce() {
        // The property is cleared in `finally`, so a failed assertion cannot leave it set for
        // later tests.
        System.setProperty("reward_switch_disabled", "true")
        try {
            val screen = open()
            // A video applied as wallpaper starts the live-wallpaper picker at once. Its path is
            // stored in the private file `video_live_wallpaper_file_path`.
            screen.downloadViewModel.eventHub.events.tryEmit(DownloadEvent.ApplyMedia("file:///sdcard/clip.mp4", "wallpaper"))
            settle()
            val asked = shadowOf(screen).nextStartedActivity
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, asked.action)
            assertEquals("file:///sdcard/clip.mp4", app.openFileInput("video_live_wallpaper_file_path").reader().readText())
        } finally {
            System.clearProperty("reward_switch_disabled")
        }
    }

    @Test
    fun playIssueShowsElevenReasonsLogsTheChosenAndResets() {
        val screen = open()
        until { screen.downloadViewModel.taskCard.value != null }
        // Raising the flag opens the reasons dialog, and the screen lowers the flag again (checked
        // below).
        screen.downloadViewModel.showPlayIssue.value = true
        settle()
        assertFalse(screen.downloadViewModel.showPlayIssue.value)
        val list = dialog().listView
        assertEquals(11, list.adapter.count)
        // Picks the item at position 1, which the submit event logs as `reasons=sound_too_low`.
        list.performItemClick(list, 1, 1)
        press(AlertDialog.BUTTON_POSITIVE)
        assertTrue(ShadowLog.getLogsForTag("EventAgent").any { it.msg.startsWith("logEvent[play_issue_submit]") && "reasons=sound_too_low" in it.msg })
    }

    @Test
    fun floatingGuideShowsForTheSceneThenIsSkipped() {
        // On first open the overlay-permission screen starts and `showTimes` becomes 1 in the
        // stored JSON. The second open starts nothing and records `blockTime` 1 instead.
        System.setProperty("floating_window_enable", "true")
        val first = open()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(first).nextStartedActivity.action)
        assertTrue(SpHelper.getString("overlay_guide_FREE", "").contains("\"showTimes\":1"))
        val second = open()
        assertNull(shadowOf(second).nextStartedActivity)
        assertTrue(SpHelper.getString("overlay_guide_FREE", "").contains("\"blockTime\":1"))
    }
}
