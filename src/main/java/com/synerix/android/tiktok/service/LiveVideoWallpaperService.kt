/*
 * Runs a live wallpaper that plays a video URI silently, looped and cropped to fill, on the
 * wallpaper surface. The URI is text in the app-private file "video_live_wallpaper_file_path".
 * Each engine reads it in onCreate and builds a MediaPlayer in onSurfaceCreated. Visibility
 * changes pause and resume the player, and surface loss or onDestroy release it. MediaSourceSender
 * broadcasts the file's current contents, and a receiver registered by a running engine swaps the
 * player's source in place.
 */
package com.synerix.android.tiktok.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import androidx.core.content.ContextCompat
import com.synerix.android.tiktok.App

class LiveVideoWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine {
        return WallpaperEngine()
    }

    object MediaSourceSender {
        // Tells a running wallpaper engine to switch to the saved video
        fun sendMediaSource() {
            // There is no try here, so a missing file or read error propagates to the caller of
            // sendMediaSource.
            val mediaSource = App.context.openFileInput("video_live_wallpaper_file_path").use { inputStream ->
                inputStream.bufferedReader().readText()
            }
            val intent = Intent("tiktok.video.downloader.nowatermark.tiktokdownload")
            // Restricting the broadcast to this package matches the engine's receiver, which is
            // registered as not exported.
            intent.setPackage(App.context.packageName)
            intent.putExtra("change_media_source", mediaSource)
            App.context.sendBroadcast(intent)
        }
    }


    inner class WallpaperEngine : Engine() {
        /**
         * Set only when onCreate could read the file, and never updated by the receiver. A
         * recreated surface therefore plays the URI read in onCreate, not a later broadcast one.
         */
        private var mediaSource: String? = null
        private var mediaPlayer: MediaPlayer? = null
        private var receiver: BroadcastReceiver? = null

        override fun onCreate(surfaceHolder: SurfaceHolder?) {
            super.onCreate(surfaceHolder)
            val mediaSource = try {
                openFileInput("video_live_wallpaper_file_path").use { inputStream ->
                    inputStream.bufferedReader().readText()
                }
            } catch (e: Exception) {
                null
            }
            // Without a readable file the engine returns before registering a receiver, so it
            // shows nothing and ignores broadcasts.
            mediaSource ?: return
            this.mediaSource = mediaSource
            val onReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val getMediaSource = intent.getStringExtra("change_media_source")
                    val player = mediaPlayer
                    // A switch happens only while a player exists, meaning between a successful
                    // onSurfaceCreated and surface destruction. An empty or missing extra is
                    // ignored.
                    if (!getMediaSource.isNullOrEmpty() && player != null) {
                        try {
                            player.stop()
                            // stop then reset returns the player to its idle state, which
                            // setDataSource requires before a new source can be set.
                            player.reset()
                            player.setDataSource(
                                applicationContext,
                                Uri.parse(getMediaSource)
                            )
                            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                            player.isLooping = true
                            player.setVolume(0f, 0f)
                            // prepare() is synchronous, so onReceive blocks until the new source
                            // is ready. Any failure is swallowed, leaving the player in whatever
                            // state it reached.
                            player.prepare()
                            player.start()
                        } catch (e: Exception) {
                        }
                    }
                }

            }
            receiver = onReceiver
            // Registered on the service context for the engine's life; onDestroy removes it.
            ContextCompat.registerReceiver(
                this@LiveVideoWallpaperService,
                onReceiver,
                IntentFilter("tiktok.video.downloader.nowatermark.tiktokdownload"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        override fun onDestroy() {
            super.onDestroy()
            // Any exception from unregistering is ignored. This includes the case where onCreate
            // returned early and receiver is still null.
            mediaPlayer?.release()
            mediaPlayer = null
            try {
                unregisterReceiver(receiver)
            } catch (e: Exception) {
            }
            receiver = null
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            val mediaSource = mediaSource ?: return
            val surface = holder?.surface ?: return
            // A fresh player is made per surface and stored in mediaPlayer only after start
            // succeeds. On failure it is released and mediaPlayer stays null.
            val player = MediaPlayer()
            try {
                player.setSurface(surface)
                player.setDataSource(App.context, Uri.parse(mediaSource))
                player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                player.isLooping = true
                player.setVolume(0f, 0f)
                player.prepare()
                player.start()
                mediaPlayer = player
            } catch (e: Exception) {
                player.release()
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            // stop is called only while playing; release runs in every case, and clearing the
            // field makes later visibility calls no-ops.
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.release()
            mediaPlayer = null
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Resumes or pauses the current player; nothing happens when no player was built.
            if (visible) {
                mediaPlayer?.start()
            } else {
                mediaPlayer?.pause()
            }
        }
    }
}
