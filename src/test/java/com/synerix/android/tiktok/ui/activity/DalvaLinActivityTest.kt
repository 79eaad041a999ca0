/*
 * Exercises DalvaLinActivity against a local site, using open, until and base from SiteScreenTest.
 * The tests cover parsing a link into a task card, loading the author's other posts, automatic and
 * manual downloads, the ad-gated launch, failed and unsupported links, and the permission dialog.
 * Analytics are checked through the EventAgent log tag. After each test the VIP entitlements are
 * cleared, since some tests here set them.
 */
package com.synerix.android.tiktok.ui.activity

import android.content.pm.PackageManager
import android.provider.Settings
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.synerix.android.downloader.downloading.data.LoadingState
import com.synerix.android.purchase.data.EntitlementsBean
import com.synerix.android.testing.ScreenReader
import fg.SpHelper
import com.synerix.android.tiktok.parse.ParseResult
import com.synerix.android.tiktok.ui.downloadfailed.ParseFailedActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import purchase.PurchaseAgent
import repository.TaskRepository
import settings.OpenAppSettingsListener
import viewmodel.MediaListResult
import viewmodel.MediaSource
import viewmodel.Post
import viewmodel.PostUser
import viewmodel.RecommendItem
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DalvaLinActivityTest : SiteScreenTest(120_000) {
    @After
    fun notVip() {
        PurchaseAgent.entitlementRepository.entitlements.value = emptyList()
    }

    /**
     * An event counts as logged when an EventAgent log message begins with logEvent[name].
     */
    private fun logged(event: String) = ShadowLog.getLogsForTag("EventAgent").any { it.msg.startsWith("logEvent[$event]") }
    private fun DalvaLinActivity.texts() = ScreenReader.texts(window.decorView)

    @Test
    fun linkParsedIntoCardAndTheUsersOtherPostsLoad() {
        val screen = open("$base/@alice/video/7001")
        val vm = screen.downloadViewModel
        // Waits until the author's four posts have loaded.
        until { vm.recommendList.value.size == 4 }
        assertEquals(listOf("Sunset timelapse", "Alice", "video"), vm.taskCard.value!!.run { listOf(title, userName, mediaList!![0].mediaType) })
        assertTrue(logged("load_start") && logged("load_data_success"))
        assertTrue(logged("download_recommend_activity_show"))
        val bob = RecommendItem(Post("1", "Bob's post", null, null, PostUser("bob")))
        // A result for the same user page whose only post is by bob is logged as a load failure,
        // and the four recommendations stay in place.
        screen.mediaViewModel.mediaResult.value = "$base/@alice" to MediaListResult(listOf(bob), MediaSource.CLIENT)
        until { logged("load_data_fail") }
        assertEquals(4, screen.downloadViewModel.recommendList.value.size)
    }

    @Test
    fun autoDownloadFetchesTheFirstVideoOnce() {
        val screen = open("$base/@alice/video/7001", auto = true)
        val video = "$base/media/7001.mp4"
        // With auto = true, the first video downloads without a click; the served file is 1024
        // bytes.
        until { TaskRepository.getTask(video)?.state == LoadingState.DOWNLOAD_SUCCESS }
        assertEquals(1024L, TaskRepository.getTask(video)!!.file!!.length())
        val card = screen.downloadViewModel.taskCard.value!!
        // The card's item follows the task to completion and picks up its size.
        until { card.mediaList!![0].isComplete() && card.mediaList!![0].totalSize == 1024L }
        assertNull(screen.downloadViewModel.parseResult.value)
        val other = "$base/media/7002-2.png"
        // A new card whose item points elsewhere, with its status cleared, does not start a second
        // automatic download.
        screen.downloadViewModel.taskCard.value = card.cloneData().apply { mediaList!![0].mediaDownloadUrl = other; mediaList!![0].downloadStatus = "" }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertNull(TaskRepository.getTask(other))
    }

    @Test
    fun downloadButtonFetchesTheItemUntilComplete() {
        val screen = open("$base/@alice/photo/7002")
        until { "Download image" in screen.texts() }
        assertTrue(ScreenReader.clickComposeText(screen.window.decorView, "Download image"))
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick() // the guide
        // The item's status text turns to Completed, and its size becomes the 198 bytes of the
        // served image.
        until { screen.texts().any { it.startsWith("image: Completed") } }
        assertEquals(198L, screen.downloadViewModel.taskCard.value!!.mediaList!![0].totalSize)
        assertTrue(TaskRepository.getTask("$base/media/7002-2.png")!!.file!!.isFile)
    }

    @Test
    fun launchWithAdWaitsForTheRewardUnlessVip() {
        val host = Robolectric.buildActivity(ParseFailedActivity::class.java).setup().get()
        DalvaLinActivity.launchWithAd(host, "$base/@alice/video/7001")
        // For a non-VIP user nothing starts yet; the activity waits for a reward ad.
        assertNull(shadowOf(host).nextStartedActivity)
        // With an entitlement that never expires, the launch is immediate and asks for automatic
        // download.
        PurchaseAgent.entitlementRepository.entitlements.value = listOf(EntitlementsBean().apply {
            product_identifier = "no_ads_yearly"; expires_date_ms = Long.MAX_VALUE; payment_state = 1
        })
        DalvaLinActivity.launchWithAd(host, "$base/@alice/video/7001")
        val started = shadowOf(host).nextStartedActivity
        assertEquals(DalvaLinActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("auto_download", false))
    }

    @Test
    fun logParseInfoReportsCodeAndMessage() {
        DalvaLinActivity.logParseInfo(ParseResult(404, "not found"), "client")
        // The logged message joins the source, the bracketed code and the message, and ends in a
        // newline.
        assertTrue(ShadowLog.getLogsForTag("EventAgent").any { it.msg.contains("client [404]:not found\n") })
    }

    @Test
    fun emptyUnreadableAndUnsupportedLinks() {
        val empty = open(null)
        // A null link finishes the screen at once and logs parse_url_empty.
        assertTrue(empty.isFinishing && logged("parse_url_empty"))
        val link = "$base/@alice/video/404"
        // A post that returns 404 passes the link to ParseFailedActivity in key_parse_error_info,
        // and the screen finishes.
        val bad = open(link)
        until { shadowOf(bad).peekNextStartedActivity() != null }
        val failed = shadowOf(bad).nextStartedActivity
        assertTrue(bad.isFinishing && failed.getStringExtra("key_parse_error_info")!!.contains(link))
        val page = Robolectric.buildActivity(ParseFailedActivity::class.java, failed).setup().get()
        assertTrue(ScreenReader.texts(page.window.decorView).any { link in it })
        // A live link is not supported, so startDownload from that page leads to
        // ParseFailedActivity again.
        DalvaLinActivity.startDownload(page, "$base/live/42", false)
        assertEquals(ParseFailedActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun deniedPermissionOffersSettingsAndBackCloses() {
        val screen = open("$base/@alice/video/7001")
        // A denied result for request code 0x1001 brings up the settings dialog.
        screen.onRequestPermissionsResult(0x1001, arrayOf("a"), intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing && dialog.getButton(DialogInterface.BUTTON_POSITIVE).text == "Go to settings")
        // The listener opens the app details settings screen without closing this one.
        OpenAppSettingsListener(screen, 1).onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).nextStartedActivity.action)
        assertFalse(screen.isFinishing)
        screen.binding.ivBack.performClick()
        // Reads the second comma-separated field of the back-ad record.
        val shows = { SpHelper.getString("batch_back_native_int_ad_record", "").split(",")[1] }
        assertTrue(screen.isFinishing && shows() == "1")
        screen.finish()
        // Finishing a second time leaves the count at 1.
        assertEquals("1", shows())
    }
}
