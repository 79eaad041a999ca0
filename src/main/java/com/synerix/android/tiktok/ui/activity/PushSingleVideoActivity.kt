/*
 * Shows one pushed video described by JSON in the launching intent's "display_data" extra.
 * onCreate parses that JSON, fills the screen from the first video entry and starts ExoPlayer
 * looping that video. Player callbacks show the cover image until playback is ready or has ended,
 * and show it again on errors. Clicks close the screen, toggle play and pause, or build a
 * DownloadRecord from the first video and pass it to startDownload on an IO coroutine. The player
 * is built in onCreate and released in onDestroy.
 */
package com.synerix.android.tiktok.ui.activity

import analytics.EventAgent
import ads.AdUnits
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.synerix.android.downloader.socialappsupport.AppType
import com.synerix.android.downloads.db.DownloadRecord
import com.synerix.android.tiktok.R
import com.synerix.android.tiktok.model.PushVideoBean
import com.synerix.android.tiktok.purchase.PurchaseManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.gson.Gson
import databinding.ActivityPushSingleVideoBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import util.ActivityUtils

/**
 * The activity registers itself as both the player listener and the click listener, so playback
 * callbacks and taps arrive at this instance.
 */
class PushSingleVideoActivity : BaseActivity(), Player.Listener, View.OnClickListener {

    private lateinit var binding: ActivityPushSingleVideoBinding
    /**
     * Stays null if the builder throws IllegalArgumentException and after onDestroy, so every use
     * goes through a null-safe call.
     */
    private var player: SimpleExoPlayer? = null
    private var mediaSource: ProgressiveMediaSource? = null
    /**
     * Kept as a field so that onClick can reach the first video when the save button is tapped.
     */
    private var pushVideoBean: PushVideoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_push_single_video)
        val displayData = intent.getStringExtra("display_data")
        // Malformed JSON is logged and becomes null, so any unparseable payload ends in finish()
        // below.
        pushVideoBean = try {
            Gson().fromJson(displayData, PushVideoBean::class.java)
        } catch (e: Exception) {
            EventAgent.logException(e, null)
            null
        }
        // The local copy lets Kotlin smart-cast the nullable field for the rest of onCreate.
        val pushVideoBean = pushVideoBean
        if (pushVideoBean == null) {
            finish()
            return
        }
        // The screen is shown only when the video list is non-empty and its first entry has a
        // non-empty URL; otherwise the else branch at the end finishes the activity.
        if (!pushVideoBean.videos.isNullOrEmpty() && !pushVideoBean.videos[0].videoUrl.isNullOrEmpty()) {
            // Premium users get the banner container emptied and hidden, and everyone else gets a
            // banner ad loaded.
            if (PurchaseManager.isPremium()) {
                binding.bannerContainer.removeAllViews()
                binding.bannerContainer.visibility = View.GONE
            } else {
                binding.bannerContainer.loadAd(AdUnits.bannerAd.value, "BannerPush")
            }
            // Only index 0 is shown, even when the payload holds more videos.
            val bean = pushVideoBean.videos[0]
            (if (!ActivityUtils.isDestroyed(this)) Glide.with(this) else null)
                ?.load(bean.coverUrl)?.into(binding.coverIv)
            if (player == null) {
                player = try {
                    SimpleExoPlayer.Builder(this).build()
                } catch (e: IllegalArgumentException) {
                    null
                }
                // The listener is attached before any media is prepared, so state changes from the
                // later prepare reach onPlaybackStateChanged.
                player?.apply {
                    addListener(this@PushSingleVideoActivity)
                    prepare()
                    playWhenReady = true
                    // The single video loops.
                    repeatMode = Player.REPEAT_MODE_ONE
                    binding.playerView.player = this
                    binding.playerView.useController = false
                    binding.playerView.useArtwork = true
                    val uri = Uri.parse(bean.videoUrl)
                    // The progressive source reads the video URL over a data source that carries a
                    // user agent built from the app's package name.
                    mediaSource = ProgressiveMediaSource.Factory(
                        DefaultDataSourceFactory(
                            this@PushSingleVideoActivity,
                            Util.getUserAgent(
                                this@PushSingleVideoActivity,
                                packageName
                            )
                        ),
                        DefaultExtractorsFactory()
                    ).createMediaSource(MediaItem.fromUri(uri))
                }
                // If the build failed, the activity is finished, but the rest of onCreate still
                // runs through null-safe calls.
                player ?: finish()
            }
            val mediaSource = mediaSource
            // Setting the source and preparing again begins loading, and because playWhenReady is
            // true, playback starts once the player is ready.
            if (mediaSource != null) {
                player?.apply {
                    setMediaSource(mediaSource)
                    prepare()
                }
            }
            // A null author renders as a bare "@".
            binding.authorTv.text = "@%s".format(bean.author ?: "")
            binding.commentCountTv.text = bean.commentCount ?: ""
            binding.likeCountTv.text = bean.likeCount ?: ""
            binding.descriptionTv.text = bean.description
            val playIconOptions = RequestOptions().transform(CircleCrop()).dontAnimate()
            (if (!ActivityUtils.isDestroyed(this)) Glide.with(this) else null)
                ?.load(2131231242)?.apply(playIconOptions)?.into(binding.playIv)
            val avatarOptions = RequestOptions().transform(CircleCrop())
                .placeholder(2131755019)
                .error(2131755019)
                .dontAnimate()
            (if (!ActivityUtils.isDestroyed(this)) Glide.with(this) else null)
                ?.load(bean.icon)?.apply(avatarOptions)?.into(binding.avatarIv)
            binding.backIv.setOnClickListener(this)
            binding.playIv.setOnClickListener(this)
            binding.saveTv.setOnClickListener(this)
            // The show event is logged once the lifecycle reaches at least CREATED.
            lifecycleScope.launchWhenCreated {
                EventAgent.logEvent("planding_show", null)
            }
        } else {
            finish()
        }
    }

    /**
     * The player is released and the fields are cleared, so later taps on play and pause do
     * nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        player = null
        mediaSource = null
        EventAgent.logEvent("planding_close", null)
    }

    /**
     * The cover is hidden on READY or ENDED and shown on IDLE or BUFFERING. For example, a
     * rebuffer mid-playback brings the cover back until READY.
     */
    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_READY || state == Player.STATE_ENDED) {
            binding.coverIv.visibility = View.GONE
        } else {
            binding.coverIv.visibility = View.VISIBLE
        }
    }

    /**
     * Any playback error leaves the cover visible in place of the video.
     */
    override fun onPlayerError(error: PlaybackException) {
        binding.coverIv.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackIv -> {
                finish()
            }
            R.id.mSaveTv -> {
                // The tap returns silently when no payload or first video is available.
                val item = pushVideoBean?.videos?.getOrNull(0) ?: return
                EventAgent.logEvent("planding_download", null)
                val source = AppType.UNKNOWN.value
                // The video URL fills both of the first two fields, falling back to an empty
                // string, and both timestamp slots take the current time.
                val bean = item.let { bean ->
                    DownloadRecord(
                        bean.videoUrl ?: "",
                        bean.videoUrl ?: "",
                        bean.coverUrl,
                        null,
                        bean.authorUid,
                        bean.author,
                        bean.icon,
                        bean.description,
                        0,
                        0L,
                        null,
                        System.currentTimeMillis(),
                        0L,
                        System.currentTimeMillis(),
                        0,
                        null,
                        0,
                        "video",
                        "client",
                        null,
                        null,
                        0,
                        null,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        source
                    )
                }
                item.let {
                    // The download runs on the IO dispatcher in GlobalScope, so it is not
                    // cancelled when this activity is destroyed.
                    GlobalScope.launch(Dispatchers.IO) {
                        startDownload(bean, item)
                    }
                }
            }
            R.id.mPlayIv -> {
                // Play state is judged by isPlaying, so a tap while buffering (isPlaying false)
                // sets playWhenReady to true rather than pausing.
                if (player?.isPlaying == true) {
                    player?.playWhenReady = false
                } else {
                    player?.playWhenReady = true
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // On SDK M and lower, a GLSurfaceView used as the video surface is paused and resumed
        // along with the activity.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            (binding.playerView.videoSurfaceView as? GLSurfaceView)?.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            (binding.playerView.videoSurfaceView as? GLSurfaceView)?.onResume()
        }
    }
}
