/*
 * Checks DownloadingActivity's list of downloads, playback, the full-app button and the empty
 * state, using records written through RecordDownloader and served by a MockWebServer. Each test
 * starts from an empty download_record table. The third download's response is held back by a
 * CountDownLatch so that it stays in progress. done releases the latch, joins the thread and only
 * then shuts the server down, so no request is still blocked at shutdown.
 */
package com.synerix.android.tiktok.downloadinghistory

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.synerix.android.downloads.RecordDownloader
import com.synerix.android.downloads.db.DownloadRecord
import com.synerix.android.downloads.db.MediaInfoDatabase
import com.synerix.android.testing.ScreenReader
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DownloadingActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Released in done; until then the /3.mp4 request blocks.
     */
    private val gate = CountDownLatch(1)
    private var third: Thread? = null

    @Before
    fun noDownloads() = MediaInfoDatabase.holder.get(app).openHelper.writableDatabase.execSQL("DELETE FROM download_record")

    @After
    fun done() {
        gate.countDown()
        third?.join()
        server.shutdown()
        ScreenReader.flushFrames()
    }

    /** Two finished downloads and one that is still receiving its body, all through the app's download path. */
    private fun download() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.path == "/3.mp4") gate.await() // the third stays in progress until the test ends
                // Every response is 1000 zero bytes.
                return MockResponse().setBody(Buffer().write(ByteArray(1000)))
            }
        }
        // The first two downloads run on the test thread.
        RecordDownloader.download(app, DownloadRecord().apply { title = "First"; downloadUrl = server.url("/1.mp4").toString() })
        RecordDownloader.download(app, DownloadRecord().apply { title = "Second"; downloadUrl = server.url("/2.mp4").toString() })
        val dao = MediaInfoDatabase.holder.get(app).downloadRecordDao()
        // The third runs on its own thread, because its response does not finish while the test
        // runs.
        third = Thread { RecordDownloader.download(app, DownloadRecord().apply { title = "Third"; downloadUrl = server.url("/3.mp4").toString() }) }
        third!!.start()
        // Polls every 20 ms until all three records exist, including the one still downloading.
        while (dao.getAll().size < 3) Thread.sleep(20)
    }

    private fun open() = Robolectric.buildActivity(DownloadingActivity::class.java).also {
        // With the choreographer paused, frames run only when the main looper clock advances,
        // which settle does in three 100 ms steps.
        ShadowChoreographer.setPaused(true)
        it.setup()
        settle()
    }

    private fun settle() = repeat(3) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

    private fun texts(activity: DownloadingActivity) = ScreenReader.texts(activity.window.decorView)

    @Test
    fun listsTheDownloadsWithStatusAndThePageAdForNonVip() {
        download()
        val texts = texts(open().get())
        // The list is newest first: the unfinished Third shows 0% and no Play, while the finished
        // ones show Completed and Play; entries before Third are skipped.
        assertEquals(listOf("Third", "Downloading 0%", "Second", "Completed", "Play", "First", "Completed", "Play"),
            texts.dropWhile { it != "Third" }.take(8))
        // No entitlement is set, so the page ad is shown.
        assertTrue("Ad" in texts)
    }

    @Test
    fun playsAFinishedOneAndBackFinishes() {
        download()
        val activity = open().get()
        // The first Play on screen belongs to Second, the topmost finished record.
        assertTrue(ScreenReader.clickComposeText(activity.window.decorView, "Play"))
        settle()
        val vm = ViewModelProvider(activity)[vd.DownloadingHistoryViewModel::class.java]
        val second = vm.playlist.value.first { it.title == "Second" }
        // The player is loaded with that record's local file and set to play when ready.
        assertEquals(Uri.fromFile(File(second.localUri)), vm.playerSnapshot.player.currentMediaItem?.localConfiguration?.uri)
        assertTrue(vm.playerSnapshot.player.playWhenReady)
        assertTrue("Playing: Second" in texts(activity))
        // The Downloads label acts as back and finishes the activity.
        ScreenReader.clickComposeText(activity.window.decorView, "Downloads")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun installOpensTheStorePageWhileNotInstalled() {
        val activity = open().get()
        ScreenReader.clickComposeText(activity.window.decorView, "Get the full app")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // While the full app is missing, the button opens its store page.
        assertEquals("market://details?id=${vd.DownloadingHistoryViewModel.FULL_APP}", started.dataString)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = vd.DownloadingHistoryViewModel.FULL_APP })
        // Once the app is installed, a freshly opened screen hides the button.
        assertFalse("Get the full app" in texts(open().get()))
    }

    @Test
    fun aFinishedImageHasNoPlay() {
        // Served from the default queue because no dispatcher is set; the image content type is
        // what this test relies on to get a finished download without Play.
        server.enqueue(MockResponse().setHeader("Content-Type", "image/png").setBody("png"))
        RecordDownloader.download(app, DownloadRecord().apply { title = "Pin"; downloadUrl = server.url("/pin.png").toString() })
        val texts = texts(open().get())
        assertTrue("Completed" in texts)
        assertFalse("Play" in texts)
    }

    @Test
    fun noDownloadsListsNothing() {
        val texts = texts(open().get())
        // Nothing was downloaded, so the empty text shows and there is no Play.
        assertTrue("No downloads yet" in texts)
        assertFalse("Play" in texts)
    }
}
