/*
 * Checks that the live wallpaper engine plays the video whose URI is saved in the private file
 * video_live_wallpaper_file_path, and that it switches sources when MediaSourceSender is called.
 * startEngine builds the service, creates its engine, hands it a SurfaceHolder whose only answer
 * is a real Surface, and calls onCreate and then onSurfaceCreated. It returns the engine together
 * with a reflective getter for the private mediaPlayer field, which is read on each call so a
 * missing or replaced player shows up.
 */
package com.synerix.android.tiktok.service

import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder
import java.io.FileNotFoundException
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class LiveVideoWallpaperServiceTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun save(uri: String) = app.openFileOutput("video_live_wallpaper_file_path", 0).use { it.write(uri.toByteArray()) }

    private fun startEngine(): Pair<LiveVideoWallpaperService.WallpaperEngine, () -> MediaPlayer?> {
        val service = Robolectric.buildService(LiveVideoWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine() as LiveVideoWallpaperService.WallpaperEngine
        val surface = Surface(SurfaceTexture(0))
        // A dynamic proxy implements SurfaceHolder: getSurface returns the surface and every other
        // method returns null.
        val holder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SurfaceHolder::class.java)) { _, m, _ ->
            if (m.name == "getSurface") surface else null
        } as SurfaceHolder
        engine.onCreate(holder)
        engine.onSurfaceCreated(holder)
        val field = engine.javaClass.getDeclaredField("mediaPlayer").apply { isAccessible = true }
        return engine to { field.get(engine) as MediaPlayer? }
    }

    @Test
    fun playsSavedVideoMutedLoopedAndSwitchesOnNewSource() {
        val first = Uri.parse("file:///sdcard/first.mp4")
        val second = Uri.parse("file:///sdcard/second.mp4")
        // ShadowMediaPlayer can only prepare sources registered with it; each one gets a 1000 ms
        // duration and no preparation delay.
        listOf(first, second).forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, it), MediaInfo(1000, 0)) }
        save(first.toString())
        val (engine, player) = startEngine()
        val shadow = Shadow.extract<ShadowMediaPlayer>(player()!!)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.state)
        // The saved video starts looping, with the left volume at 0.
        assertTrue(player()!!.isLooping)
        assertEquals(0f, shadow.leftVolume)
        // Becoming invisible pauses playback.
        engine.onVisibilityChanged(false)
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadow.state)

        save(second.toString())
        // The sender rereads the saved file; once the main looper has run, the same player object
        // is playing the second URI.
        LiveVideoWallpaperService.MediaSourceSender.sendMediaSource()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DataSource.toDataSource(app, second), shadow.dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.state)
    }

    @Test
    fun withoutSavedFileEngineDoesNothingAndSenderThrows() {
        app.deleteFile("video_live_wallpaper_file_path")
        val (_, player) = startEngine()
        // Without the file the engine creates no player, and the sender fails with
        // FileNotFoundException.
        assertNull(player())
        assertThrows(FileNotFoundException::class.java) { LiveVideoWallpaperService.MediaSourceSender.sendMediaSource() }
    }
}
