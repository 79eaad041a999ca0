/*
 * Drives DeveloperActivity's debug buttons and checks what each one writes to the common_sp
 * preferences, which toasts, dialogs and activities it produces, and what it prints. The activity
 * and its preferences are created lazily on first use, so each test gets a fresh screen. press
 * clicks a view and then drains the main looper, so posted work has run before the asserts. reset
 * clears VIP entitlements, loaded purchases and ScreenReader frames, since this process-wide state
 * would otherwise leak from one test into the next.
 */
package com.synerix.android.tiktok.developer

import android.app.AlertDialog
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.android.billingclient.api.Purchase
import com.synerix.android.downloader.privacy.ui.web.WebViewActivity
import com.synerix.android.purchase.data.EntitlementsBean
import com.synerix.android.testing.ScreenReader
import com.synerix.android.tiktok.ui.vip.center.MemberCenterActivity
import dialog.ScoreDialog
import iap.IapManager
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import purchase.PurchaseAgent
import state.AppState
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R
import vipguide.FestivalVipGuideDialog
import vipguide.VipGuideRecord
import vipguide.WeekVipGuideDialog
import vipguide.YearVipGuideDialog
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DeveloperActivityTest {

    private val activity by lazy { Robolectric.buildActivity(DeveloperActivity::class.java).setup().get() }
    private val sp by lazy { activity.getSharedPreferences("common_sp", 0) }

    @After
    fun reset() {
        PurchaseAgent.entitlementRepository.entitlements.value = emptyList()
        IapManager.purchases.value = null
        ScreenReader.flushFrames()
    }

    private fun press(id: Int) {
        activity.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun adSourceLabelShowsTheSavedSourceAndTapSwitchesIt() {
        val label = activity.findViewById<TextView>(R.id.tvAdSource)
        // With no saved choice, the label shows TopOn.
        assertEquals("当前广告源:TopOn,(点击可以切换),杀进程重启生效", label.text.toString())
        // A tap saves TradPlus under debug_ad_source and updates the label at once; a second
        // activity built afterwards reads the saved choice.
        label.performClick()
        assertEquals("TradPlus", sp.getString("debug_ad_source", null))
        assertEquals("当前广告源:TradPlus,(点击可以切换),杀进程重启生效", label.text.toString())
        val again = Robolectric.buildActivity(DeveloperActivity::class.java).setup().get()
        assertTrue(again.findViewById<TextView>(R.id.tvAdSource).text.startsWith("当前广告源:TradPlus,"))
    }

    @Test
    fun buttonsWriteTheirCommonSpValues() {
        // Set to 3 so that the reset to 0 is visible.
        VipGuideRecord.count = 3
        press(R.id.changeUser2First)
        // Robolectric's clock does not move during these presses, so the stored time is exactly
        // 3,600,000 ms (one hour) before now, which counts as a new user.
        assertEquals(SystemClock.elapsedRealtime() - 3_600_000, sp.getLong("user_first_startup_time", 0))
        assertEquals(0, VipGuideRecord.count)
        assertTrue(AppState.isNewUser())
        press(R.id.changeUser2Or7)
        // 172,800,000 ms is 48 hours back, which is no longer a new user; the same button also
        // stores the two vip-guide flags.
        assertEquals(SystemClock.elapsedRealtime() - 172_800_000, sp.getLong("user_first_startup_time", 0))
        assertFalse(AppState.isNewUser())
        assertEquals(false, sp.all["had_show_history_vip_guid"])
        assertEquals(1, sp.getInt("had_show_played_vip_guid", 0))
        press(R.id.setDiscountData)
        // 129,600,000 ms is 36 hours back, and the last discount time is cleared to 0 so that the
        // dialog may show.
        assertEquals(SystemClock.elapsedRealtime() - 129_600_000, sp.getLong("user_first_startup_time", 0))
        assertEquals(0L, sp.all["last_discount_dialog_time"])
        // The reset buttons store their flags and report with a toast.
        press(R.id.resetShareAppData)
        assertEquals(false, sp.all["user_clicked_share_app"])
        assertEquals("已重置展示", ShadowToast.getTextOfLatestToast())
        press(R.id.resetDownloadGuidData)
        assertEquals(0, sp.all["download_guid_count"])
        assertEquals(false, sp.all["user_click_download_guid"])
        assertEquals("重启app生效", ShadowToast.getTextOfLatestToast())
    }

    private fun discountShowing() = activity.supportFragmentManager.findFragmentByTag("DiscountSkuDialog") != null

    @Test
    fun discountDialogShowsOncePerHourOnlyToNonVipAndItsLinksOpenThePage() {
        // setDiscountData runs first, so the hour-long wait does not block the first show.
        press(R.id.setDiscountData)
        press(R.id.discountSkuDialog)
        assertTrue(discountShowing())
        // Showing the dialog stamps a positive elapsed time that is no later than now.
        assertTrue(sp.getLong("last_discount_dialog_time", 0) in 1..SystemClock.elapsedRealtime())
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(ScreenReader.texts(dialog.window!!.decorView).contains("Limited-time offer: 50% off"))
        // Terms closes the dialog and opens WebViewActivity with the page address in the URL
        // extra, and that activity's WebView then loads it.
        dialog.findViewById<View>(R.id.tvTerms).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(discountShowing())
        val web = shadowOf(activity).nextStartedActivity
        assertEquals("https://docs.example/terms.html", web.getStringExtra("URL"))
        val page = Robolectric.buildActivity(WebViewActivity::class.java, web).setup().get()
        val view = page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://docs.example/terms.html", shadowOf(view).lastLoadedUrl)

        // Within the hour a second show is suppressed; advancing the main looper clock by 61
        // minutes allows it again.
        press(R.id.discountSkuDialog)
        assertFalse(discountShowing())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61))
        press(R.id.discountSkuDialog)
        assertTrue(discountShowing())
        // Closing with the close button starts no activity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDiscountClose).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(discountShowing())
        assertNull(shadowOf(activity).nextStartedActivity)

        // Even with the timer reset, a list holding one default EntitlementsBean is enough to
        // count the user as VIP, and VIP users get no discount dialog.
        press(R.id.setDiscountData)
        PurchaseAgent.entitlementRepository.entitlements.value = listOf(EntitlementsBean())
        press(R.id.discountSkuDialog)
        assertFalse(discountShowing())
    }

    @Test
    fun consumeNeedsLoadedPurchasesThenToasts() {
        // Without loaded purchases, consume shows no toast.
        press(R.id.consume)
        assertNull(ShadowToast.getLatestToast())
        // One purchase with token t1 is enough to produce the centred success toast.
        IapManager.purchases.value = arrayListOf(Purchase("{\"purchaseToken\":\"t1\"}", "sig"))
        press(R.id.consume)
        assertEquals("vip取消成功，重启生效", ShadowToast.getTextOfLatestToast())
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().gravity)
    }

    @Test
    fun configButtonsPrintTheirJson() {
        val out = ByteArrayOutputStream()
        val old = System.out
        // Standard output is swapped for an autoflushing buffer, and the original is restored in
        // finally even if a press throws.
        System.setOut(PrintStream(out, true))
        try {
            press(R.id.getRemoteVipConfig)
            press(R.id.outputDownloadShowVipData)
        } finally {
            System.setOut(old)
        }
        val shipped = activity.assets.open("remote_vip_config.json").reader().use { it.readText().trim() }
        // getRemoteVipConfig prints the shipped asset verbatim, and outputDownloadShowVipData
        // prints its own JSON, each on one line.
        assertEquals(listOf(shipped, "{\"time\":\"1\",\"interval\":\"1\"}"), out.toString().trim().lines())
    }

    @Test
    fun screensAndDialogQueue() {
        press(R.id.openMemberCenter)
        val center = Robolectric.buildActivity(MemberCenterActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The member centre reflects the entitlement list as it changes, without being recreated.
        assertTrue(ScreenReader.texts(center.window.decorView).contains("Free member (not VIP)"))
        PurchaseAgent.entitlementRepository.entitlements.value = listOf(EntitlementsBean())
        assertTrue(ScreenReader.texts(center.window.decorView).contains("VIP member: no ads, full-HD downloads"))
        PurchaseAgent.entitlementRepository.entitlements.value = emptyList()

        press(R.id.pushVideoActivity)
        val push = shadowOf(activity).nextStartedActivity
        assertEquals("com.synerix.android.tiktok.ui.activity.PushSingleVideoActivity", push.component?.className)
        // The push screen receives display_data JSON that holds two videos.
        assertEquals(2, JSONObject(push.getStringExtra("display_data")!!).getJSONArray("videos").length())

        VipGuideRecord.count = 0
        // Four dialogs are requested at once but shown one at a time, in request order; each
        // dismissal lets the next one appear.
        listOf(R.id.showScoreDialog, R.id.vipGuideFestivalDialog, R.id.vipGuideWeekDialog, R.id.vipGuideYearDialog2).forEach(::press)
        val shown = (1..4).map {
            ShadowDialog.getLatestDialog().also { d ->
                assertTrue(d.isShowing)
                // The positive button on the year guide starts a purchase, which here ends in a
                // toast that begins with Purchase not completed.
                if (d is YearVipGuideDialog) d.getButton(AlertDialog.BUTTON_POSITIVE).performClick() else d.dismiss()
                ShadowLooper.idleMainLooper()
            }
        }
        assertEquals(listOf(ScoreDialog::class, FestivalVipGuideDialog::class, WeekVipGuideDialog::class, YearVipGuideDialog::class), shown.map { it::class })
        // The three vip-guide dialogs raise the count from 0 to 3.
        assertEquals(3, VipGuideRecord.count)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase not completed"))
        assertFalse(PurchaseAgent.isVip())

        // Neither of these buttons leaves a dialog showing or starts an activity.
        press(R.id.showPolicyDialog)
        press(R.id.showSystemSettingDialog)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
