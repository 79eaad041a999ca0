/*
 * Robolectric tests for the pushed-video landing screen, which receives a JSON-encoded
 * `PushVideoBean` in the `display_data` extra. A `MockWebServer` on the loopback address serves
 * test resources under `/push` and answers 404 for anything missing. The tests cover the player
 * setup and cover visibility across playback states, the texts, the logged events, the banner,
 * play toggling, back and release, and saving the video through `RecordDownloader`. They also
 * check that missing or bad data closes the screen at once. Each test starts with an empty log and
 * an empty `download_record` table.
 */
package com.synerix.android.tiktok.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import com.synerix.android.downloads.RecordDownloader
import com.synerix.android.downloads.bean.DownloadStatus
import com.synerix.android.downloads.db.DownloadRecord
import com.synerix.android.downloads.db.MediaInfoDatabase
import com.synerix.android.testing.ScreenReader
import com.synerix.android.tiktok.model.PushVideoBean
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R
import java.io.File
import java.net.InetAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PushSingleVideoActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val dao get() = MediaInfoDatabase.holder.get(app).downloadRecordDao()

    @Before
    fun serve() {
        server.dispatcher = object : Dispatcher() {
            // Maps a request path such as `/video.mp4` to the resource `/push/video.mp4`; an
            // absent resource gives 404, which the `gone.mp4` download relies on.
            override fun dispatch(request: RecordedRequest) = javaClass.getResource("/push${request.path}")
                ?.let { MockResponse().setBody(Buffer().write(it.readBytes())) } ?: MockResponse().setResponseCode(404)
        }
        // Port 0 lets the system pick a free port, and `url` reads the chosen one back.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        ShadowLog.clear()
        MediaInfoDatabase.holder.get(app).openHelper.writableDatabase.execSQL("DELETE FROM download_record")
    }

    @After
    fun stop() {
        server.shutdown()
    }

    private fun url(name: String) = server.url("/$name").toString()

    /**
     * The first video has every field set, and its URL can be replaced or nulled. The second has
     * only a name and a video URL.
     */
    private fun data(videoUrl: String? = url("video.mp4")) = Gson().toJson(PushVideoBean(listOf(
        PushVideoBean.Video(url("icon.png"), "Demo Author A", "uid1", url("cover.png"), videoUrl, "100K", "1024", "A pushed video"),
        PushVideoBean.Video(null, "Demo Author B", null, null, url("video.mp4"), null, null, null)), null))

    private fun open(data: String?) = Robolectric.buildActivity(PushSingleVideoActivity::class.java,
        Intent(app, PushSingleVideoActivity::class.java).putExtra("display_data", data)).setup()

    /**
     * Returns each logged message under the `EventAgent` tag, for example
     * `logEvent[planding_show], bundle=null`.
     */
    private fun events() = ShadowLog.getLogsForTag("EventAgent").map { it.msg }

    /**
     * Each of up to 200 rounds advances the main looper clock by 50 ms and also sleeps 20 ms, so
     * player and loader threads can move on between checks.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(200) {
            if (check()) return
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue("timed out", check())
    }

    @Test
    fun opensFirstVideoLoopedWithCoverUntilReadyAndBannerForNonVip() {
        val activity = open(data()).get()
        val player = activity.findViewById<PlayerView>(R.id.playerView).player!!
        val cover = activity.findViewById<View>(R.id.coverIv)
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        assertFalse(activity.findViewById<PlayerView>(R.id.playerView).useController)
        assertEquals(url("video.mp4"), player.currentMediaItem?.localConfiguration?.uri.toString())
        // Waits for both the player to be ready and the avatar image to be loaded before checking
        // the cover.
        waitFor { player.playbackState == Player.STATE_READY && activity.findViewById<ImageView>(R.id.avatarIv).drawable != null }
        assertEquals(View.GONE, cover.visibility)
        assertTrue(player.playWhenReady)
        // Calls the listener methods directly. Buffering shows the cover, ending hides it, and an
        // error shows it again.
        activity.onPlaybackStateChanged(Player.STATE_BUFFERING)
        assertEquals(View.VISIBLE, cover.visibility)
        activity.onPlaybackStateChanged(Player.STATE_ENDED)
        assertEquals(View.GONE, cover.visibility)
        activity.onPlayerError(PlaybackException("gone", null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS))
        assertEquals(View.VISIBLE, cover.visibility)
        // The author name is shown with an `@` prefix.
        assertTrue(ScreenReader.texts(activity.window.decorView).containsAll(listOf("@Demo Author A", "100K", "1024", "A pushed video")))
        assertTrue(events().contains("logEvent[planding_show], bundle=null"))
        val banner = activity.findViewById<ViewGroup>(R.id.bannerContainer)
        assertEquals(View.VISIBLE, banner.visibility)
        assertTrue(banner.childCount > 0)
    }

    @Test
    fun playTogglesBackFinishesAndCloseReleases() {
        val controller = open(data())
        val activity = controller.get()
        val player = activity.findViewById<PlayerView>(R.id.playerView).player!!
        waitFor { player.isPlaying }
        // Each tap on the play button flips `playWhenReady`.
        activity.findViewById<View>(R.id.mPlayIv).performClick()
        assertFalse(player.playWhenReady)
        activity.findViewById<View>(R.id.mPlayIv).performClick()
        assertTrue(player.playWhenReady)
        activity.findViewById<View>(R.id.mBackIv).performClick()
        assertTrue(activity.isFinishing)
        // Destroying the screen releases the player back to `STATE_IDLE` and logs
        // `planding_close`.
        controller.pause().stop().destroy()
        assertEquals(Player.STATE_IDLE, player.playbackState)
        assertTrue(events().contains("logEvent[planding_close], bundle=null"))
    }

    @Test
    fun saveStoresTheRecordAndDownloadsTheVideo() {
        val activity = open(data()).get()
        activity.findViewById<View>(R.id.mSaveTv).performClick()
        assertTrue(events().contains("logEvent[planding_download], bundle=null"))
        // The save click logs at once, while the download completes asynchronously; the record is
        // polled until its status is complete.
        waitFor { dao.getAll().firstOrNull()?.status == DownloadStatus.DOWNLOAD_COMPLETE.value }
        val record = dao.getAll().first()
        assertEquals(url("video.mp4"), record.downloadUrl)
        assertEquals("Demo Author A", record.userName)
        assertEquals("video", record.mediaType)
        val file = File(record.localUri)
        assertEquals(RecordDownloader.folder(app), file.parentFile)
        // The stored file must hold the whole resource, and `totalSize` must match the file
        // length.
        assertEquals(javaClass.getResource("/push/video.mp4")!!.readBytes().size.toLong(), file.length())
        assertEquals(file.length(), record.totalSize)

        // Downloading a URL the server does not have leaves a `STATE_FAIL` record with an error
        // message; it is checked right after the call returns, with no waiting.
        val missing = RecordDownloader.download(app, DownloadRecord().apply { downloadUrl = url("gone.mp4") })
        assertEquals(DownloadStatus.STATE_FAIL.value, dao.getAll().first { it.id == missing.id }.status)
        assertNotNull(missing.errorMsg)
    }

    @Test
    fun missingOrBadDataOrNoVideoUrlFinishes() {
        // A missing extra, malformed JSON, or a first video without a URL each make the screen
        // finish during setup, and none of them logs the show event.
        listOf(null, "{not json", data(videoUrl = null)).forEach {
            assertTrue(it ?: "null", open(it).get().isFinishing)
        }
        assertFalse(events().contains("logEvent[planding_show], bundle=null"))
    }
}
