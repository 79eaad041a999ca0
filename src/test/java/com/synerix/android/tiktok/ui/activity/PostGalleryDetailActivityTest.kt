/*
 * Robolectric tests for the multi-image post screen. A `GalleryInfo` is handed to it through
 * `TransientStore` under the post's `source_url`, and all images and the avatar come from a
 * `MockWebServer`. The server answers every path with the same `png` bytes and records each path.
 * The tests check how the screen consumes the entry, pages and labels the images, shows or skips
 * the interstitial on back, shares the link, saves images into `download_record`, toggles its
 * overlays and releases its ad view. `serve` must run before `open`, since the image URLs are
 * built from the started server.
 */
package com.synerix.android.tiktok.ui.activity

import ads.AdManager
import android.content.Intent
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synerix.android.downloads.bean.DownloadStatus
import com.synerix.android.downloads.db.LinkInfo
import com.synerix.android.downloads.db.MediaInfoDatabase
import com.synerix.android.testing.ScreenReader
import com.synerix.android.tiktok.advert.AdIdProvider
import com.tradplus.ads.core.AdCacheManager
import com.synerix.android.tiktok.ui.vip.VipGuidActivity
import common.TransientStore
import fg.SpHelper
import media.GalleryInfo
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import parser.PostInfo
import java.io.File
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import adcore.AdManager as AdNetwork

@RunWith(RobolectricTestRunner::class)
class PostGalleryDetailActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * A copy-on-write list, because `dispatch` adds to it on server threads while the test thread
     * reads it.
     */
    private val paths = CopyOnWriteArrayList<String>()
    private val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==")
    private val url = "https://pin.test/post/1"

    @Before
    fun serve() {
        // Clears the hand-over store and the saved-image table so counts start from zero.
        TransientStore.values.clear()
        MediaInfoDatabase.holder.get(app).openHelper.writableDatabase.execSQL("DELETE FROM download_record")
        server.dispatcher = object : Dispatcher() {
            // Every request gets the same body, whatever its path; the saved files are later
            // compared with `png`.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(Buffer().write(png)).also { paths += request.path!! }
        }
        server.start()
    }

    @After
    fun stop() = server.shutdown()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 250 times, sleeping 20 ms and idling the main looper each round, then asserts so
     * a timeout fails the test.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(250) { if (done()) return; Thread.sleep(20); idle() }
        assertTrue(done())
    }

    private fun open(images: Int = 3, text: String = "Three pictures", put: Boolean = true) = Robolectric.buildActivity(
        PostGalleryDetailActivity::class.java,
        Intent(app, PostGalleryDetailActivity::class.java).putExtra("source_url", url).putExtra("select_index", 1)
    ).also {
        // Stored before `setup()`, so the entry is present when the activity is created. Images
        // are named `/1.png` to `/<images>.png`, and `select_index` 1 opens the second.
        if (put) TransientStore.values[url] = GalleryInfo(
            (1..images).map { LinkInfo(server.url("/$it.png").toString()) }, PostInfo(server.url("/avatar.png").toString(), "Ann", text)
        )
    }.setup().also { idle() }

    @Test
    fun opensAtSelectIndexWithLabelAuthorAndText() {
        val activity = open().get()
        // The screen removes its entry from the store once it has read it.
        assertFalse(TransientStore.values.containsKey(url))
        assertTrue(activity.dataLoaded)
        assertEquals(1, activity.binding.viewPager.currentItem)
        val texts = ScreenReader.texts(activity.window.decorView)
        // The first label shows the opened page; the page callback relabels from the first page change on.
        assertTrue(texts.toString(), texts.containsAll(listOf("2/3", "Ann", "Three pictures")))
        assertEquals(View.VISIBLE, activity.binding.ivAvatar.visibility)
        assertFalse(activity.binding.tvContent.movementMethod is ScrollingMovementMethod)
        // Opening at index 1 makes the second image and the avatar load.
        waitFor { "/2.png" in paths && "/avatar.png" in paths }
        // `played_time` goes up by one per opened screen: "1" after the first, "2" after the
        // second.
        assertEquals("1", SpHelper.getString("played_time", ""))
        open()
        assertEquals("2", SpHelper.getString("played_time", ""))
    }

    @Test
    fun swipeMovesTheLabelAndOneImageHasNone() {
        val activity = open().get()
        // Moving to index 2 relabels to "3/3". With one image the label is hidden.
        activity.binding.viewPager.setCurrentItem(2, false)
        idle()
        assertEquals("3/3", activity.binding.tvIndicator.text.toString())
        assertEquals(2, activity.currentPage)
        assertEquals(View.GONE, open(images = 1).get().binding.tvIndicator.visibility)
    }

    @Test
    fun backShowsTheInterstitialThenFinishesAndOpensTheVipGuide() {
        val activity = open().get()
        val ad = AdNetwork.current().interstitial
        // Preloads the interstitial when it is not ready, so that back shows it.
        if (!ad.isReady()) AdManager.preload(ad)
        idle()
        activity.binding.previewTopBar.binding.ivBack.performClick()
        // While the ad is up the screen stays open; tapping the top child of the content view ends
        // the ad, and only then does the screen finish and start the VIP guide.
        assertFalse(activity.isFinishing)
        assertEquals("1", SpHelper.getString("block_ad_times", ""))
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.getChildAt(content.childCount - 1).performClick()
        assertTrue(activity.isFinishing)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VipGuidActivity::class.java.name, started.component?.className)
        assertEquals("multi_img", started.getStringExtra("page_from"))
    }

    @Test
    fun noEntryGivesAnEmptyScreenThatFinishesAtOnceWithoutAd() {
        val activity = open(put = false).get()
        assertFalse(activity.dataLoaded)
        assertNull(activity.binding.viewPager.adapter)
        // Records the ready-ad count, so the test can show that back without data uses no
        // interstitial.
        val ready = AdCacheManager.getInstance().getIncludeBottomReadyNum(AdIdProvider.interstitialId())
        activity.binding.previewTopBar.binding.ivBack.performClick()
        assertTrue(activity.isFinishing)
        idle()
        assertEquals(ready, AdCacheManager.getInstance().getIncludeBottomReadyNum(AdIdProvider.interstitialId()))
        assertNull(shadowOf(activity).nextStartedActivity)
        // The counter still advances to "1" even though no ad is shown.
        assertEquals("1", SpHelper.getString("block_ad_times", ""))
    }

    @Test
    fun shareSendsThePostLinkThroughAChooser() {
        val activity = open().get()
        activity.binding.previewTopBar.binding.ivShare.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        assertEquals(url, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun buttonsSaveTheCurrentImageAndAllImages() {
        val activity = open().get()
        val dao = MediaInfoDatabase.holder.get(app).downloadRecordDao()
        // Only records marked complete count as saved.
        fun saved() = dao.getAll().filter { it.status == DownloadStatus.DOWNLOAD_COMPLETE.value }
        activity.binding.btnSecondary.performClick()
        // The secondary button saves the current image, the primary one all three. That gives one
        // record, then four in total, with toasts "1 saved" and "3 saved".
        waitFor { saved().size == 1 && ShadowToast.getTextOfLatestToast() == "1 saved" }
        activity.binding.btnPrimary.performClick()
        waitFor { saved().size == 4 && ShadowToast.getTextOfLatestToast() == "3 saved" }
        // Reduces each download URL to its last path segment to compare the expected order of
        // records.
        assertEquals(listOf("/3.png", "/2.png", "/1.png", "/2.png"), saved().map { it.downloadUrl.substringAfterLast('/').let { n -> "/$n" } })
        assertTrue(saved().all { it.sourceUrl == url && it.mediaType == "image" && File(it.localUri!!).readBytes().contentEquals(png) })
    }

    @Test
    fun imageTapTogglesTheOverlaysAndALongTextScrolls() {
        // Ten lines of text make the content view scrollable, where the default three-word text is
        // not.
        val activity = open(text = (1..10).joinToString("\n") { "line $it" }).get()
        assertTrue(activity.binding.tvContent.movementMethod is ScrollingMovementMethod)
        // Takes the page pager's inner `RecyclerView` and its holder for position 1, the page on
        // screen.
        val page = (activity.binding.viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        page.performClick()
        assertEquals(View.GONE, activity.binding.contentLayout.visibility)
        assertEquals(View.GONE, activity.binding.previewTopBar.visibility)
        page.performClick()
        assertEquals(View.VISIBLE, activity.binding.contentLayout.visibility)
        assertEquals(View.VISIBLE, activity.binding.previewTopBar.visibility)
    }

    @Test
    fun adIconShowsInTheTopBarAndIsReleasedOnClose() {
        val controller = open()
        val flAd = controller.get().binding.previewTopBar.binding.flAd
        assertEquals(listOf("Ad"), ScreenReader.texts(flAd))
        // Destroying the screen empties the ad container that showed "Ad".
        controller.pause().stop().destroy()
        assertEquals(0, flAd.childCount)
    }

    @Test
    fun resumeHidesTheNavigationBar() {
        assertEquals(4098, open().get().window.decorView.systemUiVisibility)
    }
}
