/*
 * Tests how the VIP guide is reached and used. start picks the full page or a VipDialog from
 * PurchaseAgent's shared userType. The page lists products, selects one on tap, fails an unpaid
 * purchase and finishes on Close.
 */
package com.synerix.android.tiktok.ui.vip

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.synerix.android.testing.ScreenReader
import dialog.VipDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import purchase.PurchaseAgent
import viewmodel.VipGuidViewModel

@RunWith(RobolectricTestRunner::class)
class VipGuidActivityTest {

    @After
    fun resetUserType() {
        // PurchaseAgent state is shared across tests, so userType goes back to 0 and pending
        // Compose frames are flushed.
        PurchaseAgent.entitlementRepository.userType.value = 0
        ScreenReader.flushFrames()
    }

    private fun logged(name: String, text: String) =
        ShadowLog.getLogsForTag("EventAgent").any { "logEvent[$name]" in it.msg && text in it.msg }

    @Test
    fun startOpensThePageForTypeZeroAndTheDialogOtherwise() {
        // A plain FragmentActivity host supplies the result launcher that start needs.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val launcher = host.activityResultRegistry.register("vip", ActivityResultContracts.StartActivityForResult()) {}
        // With userType 0, start launches VipGuidActivity carrying page_from and logs vip_show1
        // with that source.
        VipGuidActivity.start(host, "multi_img", launcher)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(VipGuidActivity::class.java.name, started.component?.className)
        assertEquals("multi_img", started.getStringExtra("page_from"))
        assertTrue(logged("vip_show1", "multi_img"))

        // Any other user type starts no activity and shows a VipDialog instead.
        PurchaseAgent.entitlementRepository.userType.value = 1
        VipGuidActivity.start(host, "home", launcher)
        assertNull(shadowOf(host).nextStartedActivity)
        assertTrue(ShadowDialog.getLatestDialog() is VipDialog && ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun pageShowsProductsPicksOneBuysUnpaidAndCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), VipGuidActivity::class.java).putExtra("page_from", "home")
        val activity = Robolectric.buildActivity(VipGuidActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        val texts = ScreenReader.texts(root)
        assertTrue(texts.containsAll(listOf("No ads", "Monthly", "Yearly", "Continue")))
        // Opening the page records its source in PurchaseAgent.vipPageSession.
        assertEquals("home", PurchaseAgent.vipPageSession?.pageFrom)
        assertTrue(logged("show_vip_guid_page", "2_type"))

        // Products are read before the click, so the later check shows that the selection flags
        // change on these same items.
        val products = ViewModelProvider(activity)[VipGuidViewModel::class.java].uiState.value.recommend
        assertTrue(ScreenReader.clickComposeText(root, "Yearly"))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(false, true), products.map { it.isSelected })

        // Continue with no completed billing ends in a "Purchase not completed" message and leaves
        // the user non-VIP.
        assertTrue(ScreenReader.clickComposeText(root, "Continue"))
        ShadowLooper.idleMainLooper()
        assertTrue(ScreenReader.texts(root).any { it.startsWith("Purchase not completed") })
        assertFalse(PurchaseAgent.isVip())

        assertTrue(ScreenReader.clickComposeText(root, "Close"))
        assertTrue(activity.isFinishing)
    }
}
