/*
 * Shows a download screen for one pasted link, with recommended media, and drives its download,
 * reward and permission dialogs. The companion routes each link one of two ways. When remote
 * config enables the check and LinkChecker flags the link, it goes to ParseFailedActivity;
 * otherwise it opens this activity, with the link and an auto-download flag as extras. onCreate
 * binds DownloadViewModel to the layout and a compose view, starts MediaParser on the link, and
 * then collects several flows. Parse results feed MediaViewModel's user-media load, task cards may
 * start one automatic video download, and DownloadEvent values open dialogs. The parseFailed flag,
 * set for an empty link or a parse failure, keeps finish() from showing the back-exit ad.
 */
package com.synerix.android.tiktok.ui.activity

import androidx.compose.ui.platform.ViewCompositionStrategy
import kotlinx.coroutines.flow.distinctUntilChanged
import account.AccountState
import activityresult.WallpaperResultCallback
import adconfig.AdConfigs
import ads.AdManager
import adsdk.AdSdk
import analytics.EventAgent
import analytics.LinkChecker
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import appinfo.AppInfoProvider
import base.AccountStateObserver
import base.BaseActivity
import base.DismissDialogListener
import base.DownloadGuideListener
import base.DownloadRecommendContent
import base.PermissionDialogListener
import callback.RewardStateObserver
import com.synerix.android.tiktok.App
import com.synerix.android.tiktok.R
import com.synerix.android.tiktok.parse.MediaParser
import com.synerix.android.tiktok.parse.ParseResult
import com.synerix.android.tiktok.purchase.PurchaseManager
import com.synerix.android.tiktok.ui.downloadfailed.ParseFailedActivity
import com.blankj.utilcode.util.GsonUtils
import common.WaitAdDialog
import databinding.ActivityDalvaLinBinding
import dialog.BackClickListener
import dialog.DialogUtil
import event.DownloadEvent
import fhd.FhdRewardCallback
import feedback.DialogLauncher
import floating.FloatingWindowManager
import floatscene.FloatingScenes
import guide.DownloadGuideDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog
import observer.ParseFailureObserver
import observer.PurchaseStateObserver
import overlay.OverlayGuide
import overlay.OverlayPermissionCallback
import parseerror.ParseErrorInfo
import parser.UserUrlParser
import permission.SystemSettingPermissionDialog
import playissue.IssueReason
import playissue.PlayIssueDialog
import report.ErrorReporter
import report.ParseErrorEvent
import resultcallback.RingtoneResultCallback
import reward.RewardListener
import reward.RewardVideoGuideDialog
import settings.OpenAppSettingsListener
import state.AppState
import switches.RewardSwitch
import util.DailyCounter
import util.MediaSettingHelper
import util.PermissionRequester
import util.RemoteConfig
import util.StoragePermissions
import viewmodel.DownloadViewModel
import viewmodel.MediaViewModel
import waitad.WaitAdCallback
import writesettings.WriteSettingsRequest

class DalvaLinActivity : BaseActivity() {

    /**
     * Link read from the "tt_url" extra in onCreate. When it is null or empty, the activity closes
     * before any parsing starts.
     */
    private var ttUrl: String? = null

    lateinit var binding: ActivityDalvaLinBinding
    lateinit var mediaViewModel: MediaViewModel
    lateinit var downloadViewModel: DownloadViewModel
    /**
     * Read from the "auto_download" extra. The taskCard collector clears it on the first card with
     * a non-empty media list, so at most one automatic download is tried per activity instance.
     */
    private var autoDownload = false
    /**
     * Set just before the activity closes because the link was empty or parsing failed; finish()
     * checks it to skip the back-exit ad.
     */
    private var parseFailed = false

    companion object {
        /**
         * Count of full-HD reward downloads, passed to showFhdReward. It lives in the companion,
         * so every instance in the process shares it. launchWithAd increments it and the instance
         * init raises it to the stored value.
         */
        var fhdDownloadTimes: Long = 0L

        /**
         * VIP users start the download at once with autoDownload true. Other users see the full-HD
         * reward dialog, and only its callback starts the download.
         */
        fun launchWithAd(context: Context, sourceLink: String) {
            if (PurchaseManager.isVip()) {
                startDownload(context, sourceLink, true)
                return
            }
            // The cast requires an AppCompatActivity; any other Context throws ClassCastException
            // here.
            val supportFragmentManager = (context as AppCompatActivity).supportFragmentManager
            RewardVideoGuideDialog.showFhdReward(
                fhdDownloadTimes,
                context,
                supportFragmentManager
            ) { _, _ ->
                context.lifecycleScope.launch(Dispatchers.IO) {
                    DailyCounter.increase("download_fhd_times_one_day")
                    // Pre-increment, then persist the new value, e.g. 3 becomes 4 and 4 is written
                    // under "download_fhd_times".
                    val times = ++fhdDownloadTimes
                    context.getSharedPreferences("common_sp", Context.MODE_PRIVATE).edit()
                        .putLong("download_fhd_times", times).apply()
                }
                // Runs on the calling thread right after the IO job is launched, so the next
                // screen may open before the counter is saved.
                startDownload(context, sourceLink, true)
            }
        }

        /**
         * A link is rejected here only when remote config "ttd_url_check_enable" is true and
         * LinkChecker reports it as a live, music, playlist or shop link. With the flag off, every
         * link opens this activity.
         */
        fun startDownload(context: Context, url: String, autoDownload: Boolean) {
            val enable: Boolean = RemoteConfig.getBoolean("ttd_url_check_enable")
            if (enable && (LinkChecker.isLiveUrl(url) || LinkChecker.isMusicUrl(url) || LinkChecker.isPlaylistUrl(url) || LinkChecker.isShopUrl(
                    url
                ))) {
                // The error info carries only the url. It is sent as JSON under
                // "key_parse_error_info", the same key showParseFailed uses.
                val errorInfo = ParseErrorInfo(url, "", null, null, null, 0)
                AppLog.tag("ParseFailedActivity")
                AppLog.d { "errorInfo: $errorInfo" }
                context.startActivity(Intent(context, ParseFailedActivity::class.java).apply {
                    putExtra(
                        "key_parse_error_info", GsonUtils.toJson(
                            errorInfo
                        )
                    )
                })
                return
            }
            // These extra names must match the ones onCreate reads, or the link arrives empty and
            // the activity closes at once.
            val intent = Intent(context, DalvaLinActivity::class.java).apply {
                putExtra("tt_url", url)
                putExtra("auto_download", autoDownload)
            }
            context.startActivity(intent)
        }

        /**
         * The message has the form "[code]:message". A null result prints both parts as null,
         * giving "[null]:null".
         */
        @JvmStatic
        fun logParseInfo(result: ParseResult?, name: String) {
            ErrorReporter.report(
                ParseErrorEvent(name, "[${result?.code}]:${result?.message}"),
                null
            )
        }
    }

    /**
     * These observers are fields so the same instances are passed to observe in onCreate. LiveData
     * drops them when this activity is destroyed.
     */
    private val authListener = AccountStateObserver(this)
    private val purchaseListener = PurchaseStateObserver(this, 2)
    private val rewardListener =
        RewardStateObserver(this, 1)
    /**
     * registerForActivityResult has to run before the activity reaches STARTED. That is why both
     * launchers are field initializers and not created inside setRingtoneOrWallpaper.
     */
    private val ringtonePicker =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RingtoneResultCallback(this, 10))
    private val wallpaperPicker =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            WallpaperResultCallback(
                this,
                5
            )
        )
    private val mediaParseListener = ParseFailureObserver(this, 1)

    /**
     * Last ringtone url requested. It is set by setRingtoneOrWallpaper and by the SetRingtone
     * event, before the permission check, and never for wallpapers.
     */
    var pendingUrl: String? = null

    /**
     * Matched in onRequestPermissionsResult; results for any other request code are passed to
     * super only.
     */
    private val permissionRequestCode = 0x1001
    private val permissionUri = ""
    private val permissionUserId = ""
    private val permissionSourceUrl = ""
    private val permissionDownloadUrl = ""

    /**
     * This loads the persisted full-HD reward count into the shared companion counter off the main
     * thread. Until it finishes, fhdDownloadTimes keeps whatever value it already held in this
     * process, which starts at 0. The count only grows, so a stale read never lowers it.
     */
    init {
        lifecycleScope.launch(Dispatchers.IO) {
            App.instance?.let {
                // Example: if this process already counted 5 and the stored value is 3, the
                // counter stays 5.
                fhdDownloadTimes = maxOf(fhdDownloadTimes, it.getSharedPreferences(
                    "common_sp",
                    Context.MODE_PRIVATE
                ).getLong("download_fhd_times", 0L))
            }
        }
    }

    /**
     * The activity finishes first. The back-exit native interstitial then shows only if three
     * checks all pass: parsing did not fail, the frequency limit allows it, and the ad is ready.
     * recordShow runs before the show so this display counts toward the limit.
     */
    override fun finish() {
        super.finish()
        if (parseFailed) {
            return
        }
        val batchBackNativeAdAllowed =
            AdManager.isFrequencyAllowed(
                AdConfigs.fullScreenAdConfig,
                "batch_back_native_int_ad_record",
                "BatchBackNativeIntAd"
            )
        if (!batchBackNativeAdAllowed) {
            return
        }
        if (!AdManager.isAdReady(
                AdManager.nativeIntAd(),
                "NativeIntBatchBack",
                true
            )
        ) {
            return
        }

        AdManager.recordShow(
            "batch_back_native_int_ad_record",
            "BatchBackNativeIntAd"
        )
        AdManager.showNativeIntAd(this, "NativeIntBatchBack")
    }

    /**
     * Opens ParseFailedActivity with the info as JSON. The flag is set before finish() is called,
     * so finish sees it and skips the back ad; setting it afterwards would let the ad show.
     */
    fun showParseFailed(info: ParseErrorInfo) {
        AppLog.tag("QQQQ:::")
        AppLog.d { "showParseFailed: $info" }
        AppLog.tag("ParseFailedActivity")
        AppLog.d { "errorInfo: $info" }
        val intent = Intent(this, ParseFailedActivity::class.java).apply {
            putExtra(
                "key_parse_error_info",
                GsonUtils.toJson(info)
            )
        }
        startActivity(intent)
        parseFailed = true
        finish()
    }

    /**
     * When storage is still denied, counts the permissions for which
     * shouldShowRequestPermissionRationale is false. After a denial this usually means the system
     * will no longer ask, so a dialog is shown that points to the app settings instead.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            if (StoragePermissions.isGranted(this)) {
                EventAgent.logEvent("edit_permission_allow", null)
            } else {
                // Android 13 (TIRAMISU) and later check the PERMISSIONS_API33 list; older versions
                // check PERMISSIONS.
                val notGranted =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        StoragePermissions.PERMISSIONS_API33
                    } else {
                        StoragePermissions.PERMISSIONS
                    }.count {
                        !ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            it
                        )
                    }
                if (notGranted > 0) {
                    val app =
                        AppInfoProvider.appInfo
                    // Falls back to "App" when no app info is available.
                    val msg = getString(R.string.vidma_permission_deny_tip, app?.appName() ?: "App")
                    AlertDialog.Builder(this)
                        .setMessage(msg)
                        .setNegativeButton(
                            R.string.vidma_back,
                            DismissDialogListener()
                        )
                        .setPositiveButton(R.string.vidma_go_settings, OpenAppSettingsListener(this, 1))
                        .create().show()
                }
            }
        }
    }

    /**
     * Only "ringtone" and "wallpaper" are handled; any other type does nothing. Each branch hands
     * the parsed Uri and its matching launcher to MediaSettingHelper.
     */
    fun setRingtoneOrWallpaper(type: String, url: String) {
        if (type == "ringtone") {
            pendingUrl = url
            val uri = Uri.parse(url)
            MediaSettingHelper.setRingtone(uri, this, ringtonePicker)
        } else if (type == "wallpaper") {
            val uri = Uri.parse(url)
            MediaSettingHelper.setWallpaper(uri, this, wallpaperPicker)
        }
    }

    /**
     * Applies the media at once for VIP users, when the reward switch is disabled, or when
     * "RewardAd" is ad-free. Otherwise a reward dialog is shown with placement "reward_" plus the
     * type, e.g. "reward_wallpaper".
     */
    fun downloadWithRewardCheck(url: String, type: String) {
        if (PurchaseManager.isVip() ||
            RewardSwitch.isDisabled() ||
            AdManager.isAdFree("RewardAd")
        ) {
            setRingtoneOrWallpaper(type, url)
        } else {
            val dialog = RewardVideoGuideDialog(supportFragmentManager)
            dialog.from = "DalvaLin"
            dialog.adPlacement = "reward_" + type
            dialog.mediaType = type
            dialog.listener = object : RewardListener {
                // Only a completed reward applies the media; onDismiss just closes the dialog.
                override fun onRewarded() {
                    RewardVideoGuideDialog.dismiss(supportFragmentManager)
                    setRingtoneOrWallpaper(type, url)
                }

                override fun onDismiss() {
                    RewardVideoGuideDialog.dismiss(supportFragmentManager)
                }
            }
            DialogUtil.show(supportFragmentManager, "RewardVideoGuidDialog", dialog)
        }
    }

    /**
     * The binding and both view models are set up before any collector starts, because every
     * collector below reads binding.viewModel or mediaViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_download_recommend)
        initStatusBar()
        downloadViewModel = ViewModelProvider(this)[DownloadViewModel::class.java]
        downloadViewModel.permissionRequester = PermissionRequester(this)
        mediaViewModel = ViewModelProvider(this)[MediaViewModel::class.java]
        binding.viewModel = downloadViewModel
        binding.lifecycleOwner = this
        downloadViewModel.viewModelScope.launch {
            downloadViewModel.loadData()
        }
        binding.ivBack.setOnClickListener(BackClickListener(this, 1))
        // If registering this observer throws, the error is logged and the rest of onCreate still
        // runs.
        try {
            AppState.rewardState.observe(
                this,
                rewardListener
            )
        } catch (e: Exception) {
            EventAgent.logException(e.cause, null)
        }
        // Removes the tab's existing constraints, then centers it on both axes inside the
        // container.
        val parent = findViewById<ConstraintLayout>(R.id.container)
        val icon = findViewById<LinearLayout>(R.id.tab)
        val cs = ConstraintSet()
        cs.clear(icon.id)
        cs.centerHorizontally(icon.id, ConstraintSet.PARENT_ID)
        cs.centerVertically(icon.id, ConstraintSet.PARENT_ID)
        cs.applyTo(parent)
        icon.gravity = Gravity.CENTER
        val viewModel = binding.viewModel
        if (viewModel != null) {
            val composeView = binding.composeView
            // The composition is disposed when the view leaves the window, so it does not outlive
            // the activity's view.
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            composeView.setContent {
                DownloadRecommendContent(viewModel, this@DalvaLinActivity, this@DalvaLinActivity)
            }
        }
        MediaParser.parseFailureLiveData.observe(this, mediaParseListener)
        AppState.purchaseState.observe(this, purchaseListener)

        AccountState.loginState.observe(this, authListener)
        // The extras are read only after the observers are registered. An empty link sets
        // parseFailed, closes without the back ad, logs "parse_url_empty" and skips everything
        // below, including the ad preload.
        ttUrl = intent.getStringExtra("tt_url")
        autoDownload = intent.getBooleanExtra("auto_download", false)
        AppLog.tag("QQQQQ:::")
        AppLog.d { "ttUrl=$ttUrl, autoDownload=$autoDownload" }
        if (ttUrl.isNullOrEmpty()) {
            parseFailed = true
            finish()
            EventAgent.logEvent("parse_url_empty", null)
            return
        }
        // The view model can outlive a recreated activity, so any earlier parse job is cancelled
        // and isParsing reset before a new parse starts.
        binding.viewModel?.let { viewModel ->
            viewModel.parseJob?.cancel(null)
            viewModel.parseJob = null
            viewModel.isParsing.value = false
        }
        binding.viewModel?.setSourceUrl(ttUrl!!)
        val isNewUser =
            AppState.isNewUser()
        // The parse source is "new" for new users and empty otherwise.
        val source = if (isNewUser) "new" else ""
        MediaParser.parse(
            ttUrl!!,
            binding.viewModel,
            MediaParser.AutoDownloadParams(
                ttUrl!!,
                false
            ),
            source,
            "home"
        )
        AppState.lastParseUrl = ttUrl ?: ""
        // The user id is taken from the link right away, so profileUrl is set before any parse
        // result arrives. The parseResult collector may replace it later.
        val accountId =
            UserUrlParser.parseUserId(ttUrl)
        mediaViewModel.currentUserId.value = accountId
        if (accountId != null) {
            binding.viewModel?.profileUrl?.value = UserUrlParser.buildProfileUrl(accountId)
        }
        lifecycleScope.launch {
            // Each result holds three parts: the parsed url, a user id and the visited url.
            // distinctUntilChanged sits below flowWithLifecycle and keeps its last value across
            // lifecycle restarts, so a value replayed after returning to STARTED is dropped if it
            // equals the previous one.
            binding.viewModel?.parseResult?.flowWithLifecycle(lifecycle)?.distinctUntilChanged()?.collect {
                if (it == null) return@collect
                AppLog.tag("HomePage:::")
                AppLog.d { "parseResult: $it" }
                val parseUrl = it.first ?: ""
                var userId = it.second
                // When the result has no user id, one is derived from the parsed url. Either way
                // it replaces the current user and profile url before the user's media is loaded.
                if (userId.isNullOrEmpty()) {
                    userId = UserUrlParser.parseUserId(parseUrl)
                }
                mediaViewModel.currentUserId.value = userId
                if (userId != null) {
                    binding.viewModel?.profileUrl?.value = UserUrlParser.buildProfileUrl(userId)
                }
                val visitedUrl = it.third ?: ""
                mediaViewModel.loadUserMedia(visitedUrl, userId, "", "")
                EventAgent.logEvent(
                    "load_start",
                    bundleOf("from" to "Download_Recommend", "type" to "CLIENT")
                )
            }
        }
        lifecycleScope.launch {
            binding.viewModel?.taskCard?.flowWithLifecycle(lifecycle)?.collect { cardInfo ->
                if (cardInfo == null) return@collect
                var shouldDownload = false
                // Picks the first video whose status is not "COMPLETED". The flag is cleared
                // whenever the list is non-empty, even if no video qualifies. Example: a card with
                // two images starts no download, clears the flag, and loads recommendations.
                if (autoDownload) {
                    val list = cardInfo.mediaList
                    if (!list.isNullOrEmpty()) {
                        val video = cardInfo.mediaList
                            ?.firstOrNull { it.isVideo() && it.downloadStatus != "COMPLETED" }
                        if (video != null) {
                            binding.viewModel?.downloadMedia(video.mediaType, cardInfo, this@DalvaLinActivity, "from_download_recommend_item", true)
                        }
                        autoDownload = false
                        shouldDownload = video != null
                    }
                }
                val started = shouldDownload
                AppLog.tag("QQQQ:::")
                AppLog.i { "autoDownload started: $started" }
                // Recommendations load on IO only when no automatic download started from this
                // card.
                if (!shouldDownload) {
                    binding.viewModel?.let { viewModel ->
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.loadRecommendMedia(cardInfo, this@DalvaLinActivity)
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            // A result fills the recommend list only when three things hold: it is non-empty, its
            // url equals the current profileUrl, and its first item's uniqueId equals
            // currentUserId. A late result for an earlier user, whose profile url no longer
            // matches, is logged as "load_data_fail".
            mediaViewModel.mediaResult.flowWithLifecycle(lifecycle).collect {
                if (it == null) return@collect
                val responseUrl = it.first
                val resultData = it.second.list
                val resultType = it.second.source
                val userId = resultData.firstOrNull()?.originModel?.user?.uniqueId
                if (resultData.isNotEmpty() && responseUrl == binding.viewModel?.profileUrl?.value && userId == mediaViewModel.currentUserId.value) {
                    binding.viewModel?.recommendList?.value = resultData
                    EventAgent.logEvent(
                        "load_data_success",
                        bundleOf("from" to "Download_Recommend", "type" to resultType.name)
                    )
                } else {
                    EventAgent.logEvent(
                        "load_data_fail",
                        bundleOf("from" to "Download_Recommend", "type" to resultType.name)
                    )
                }
            }
        }
        lifecycleScope.launch {
            // The handler returns true only when it started the pending download.
            // hasPendingDownload is cleared before the null checks, so a pending download missing
            // its url or card is dropped, not retried.
            AdSdk.pendingActionHandler?.handle { _ ->
                if (!downloadViewModel.hasPendingDownload) {
                    return@handle false
                }
                downloadViewModel.hasPendingDownload = false
                val mediaInfo = downloadViewModel.pendingMediaUrl ?: return@handle false
                val cardInfo = downloadViewModel.pendingCardInfo ?: return@handle false
                downloadViewModel.download(
                    mediaInfo,
                    cardInfo,
                    this@DalvaLinActivity
                )
                true
            }
        }
        lifecycleScope.launch {
            // On true, shows the play-issue dialog for the current card, using the first video or
            // image download url, or an empty string. The flag is reset afterwards even when there
            // is no card, so the same request does not open the dialog again.
            downloadViewModel.showPlayIssue.collect {
                if (it) {
                    val cardInfo = downloadViewModel.taskCard.value
                    if (cardInfo != null) {
                        val title = getString(R.string.vidma_video_cant_play)
                        DialogLauncher.show(
                            PlayIssueDialog(
                                title,
                                "play_issue_preview",
                                cardInfo.sourceUrl ?: "",
                                cardInfo.mediaList
                                    ?.firstOrNull { it.isVideo() || it.isImage() }
                                    ?.mediaDownloadUrl ?: "",
                                arrayListOf(
                                    IssueReason("video_no_sound", R.string.vidma_reason_no_sound_in_video),
                                    IssueReason(
                                        "sound_too_low",
                                        R.string.vidma_reason_sound_low
                                    ),
                                    IssueReason(
                                        "download_incomplete",
                                        R.string.vidma_reason_incomplete_download
                                    ),
                                    IssueReason("can_not_play", R.string.vidma_reason_cannot_playback),
                                    IssueReason(
                                        "download_took_too_long",
                                        R.string.vidma_reason_download_took_too_long
                                    ),
                                    IssueReason(
                                        "video_shows_as_image",
                                        R.string.vidma_reason_video_shown_as_image
                                    ),
                                    IssueReason(
                                        "can_not_find_file",
                                        R.string.vidma_reason_cannot_find_name_in_file
                                    ),
                                    IssueReason(
                                        "file_not_in_album",
                                        R.string.vidma_reason_file_not_in_album
                                    ),
                                    IssueReason(
                                        "watermark_removal_failed",
                                        R.string.vidma_remove_watermark_failed
                                    ),
                                    IssueReason(
                                        "quality_low",
                                        R.string.vidma_reason_high_quality_repair
                                    ),
                                    IssueReason("other", R.string.vidma_reason_others)
                                ),
                                null
                            ),
                            this@DalvaLinActivity
                        )
                    }
                    downloadViewModel.showPlayIssue.value = false
                }
            }
        }

        lifecycleScope.launch {
            // Events are collected only while the activity is at least STARTED; collection is
            // cancelled on stop and restarts on start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                downloadViewModel.eventHub.events.collect { event ->
                    when (event) {
                        is DownloadEvent.DownloadGuide -> {
                            val mediaInfo = event.mediaInfo
                            val dialog = DownloadGuideDialog(supportFragmentManager)
                            dialog.from = "recommend"
                            dialog.mediaType = mediaInfo.mediaType
                            dialog.showCheckBox = false
                            val isMultiple = event.isMultiple
                            dialog.isMultiple = isMultiple
                            dialog.listener = DownloadGuideListener(
                                this@DalvaLinActivity,
                                isMultiple,
                                mediaInfo
                            )
                            DialogUtil.show(supportFragmentManager, "DownloadGuidDialog", dialog)
                        }
                        is DownloadEvent.FhdReward -> {
                            RewardVideoGuideDialog.showFhdReward(
                                fhdDownloadTimes,
                                this@DalvaLinActivity,
                                supportFragmentManager,
                                FhdRewardCallback(5, this@DalvaLinActivity, event)
                            )
                        }
                        is DownloadEvent.WaitAd -> {
                            val dialog = WaitAdDialog(supportFragmentManager, 0.9111111f)
                            dialog.listener = WaitAdCallback(
                                6,
                                this@DalvaLinActivity,
                                event
                            )
                            DialogUtil.show(supportFragmentManager, "WaitAdDialog", dialog)
                        }
                        is DownloadEvent.ApplyMedia -> {
                            // Applies the media through the same reward check used for ringtones
                            // below, with the event's own type.
                            downloadWithRewardCheck(event.url, event.type)
                        }
                        is DownloadEvent.SetRingtone -> {
                            val url = event.url
                            pendingUrl = url
                            // Writing the ringtone needs the WRITE_SETTINGS permission.
                            if (Settings.System.canWrite(this@DalvaLinActivity)) {
                                downloadWithRewardCheck(url, "ringtone")
                            } else {
                                // Without write access, an explanation dialog is shown. Its
                                // listener carries a request for this url, so the ringtone flow
                                // can go on once the permission is handled.
                                val permissionRequest = WriteSettingsRequest(
                                    2,
                                    this@DalvaLinActivity,
                                    url
                                )
                                val dialog = SystemSettingPermissionDialog(supportFragmentManager, 0.9111111f)
                                dialog.from = "DalvaLin"
                                dialog.listener = PermissionDialogListener(
                                    this@DalvaLinActivity,
                                    permissionRequest
                                )
                                DialogUtil.show(supportFragmentManager, "SystemSettingPermissionDialog", dialog)
                            }
                        }
                    }
                }
            }
        }

        // Preloads the native interstitial used by finish() for the back-exit ad, and the native
        // ad.
        AdManager.preload(AdManager.nativeIntAd())
        AdManager.preload(AdManager.nativeAd())
        if (!FloatingWindowManager.isEnabled()) {
            AppLog.w { "floating window disabled" }
        } else if (!FloatingWindowManager.isShowing) {
            // Scene priority: VIP first, then trial user, then free.
            val scene = if (PurchaseManager.isVip()) {
                FloatingScenes.VIP
            } else if (FloatingWindowManager.isTrialUser()) {
                FloatingScenes.TRIAL
            } else {
                FloatingScenes.FREE
            }
            // OverlayGuide decides per scene whether to show the floating window. A shown scene is
            // marked shown and opened with the current overlay permission state; otherwise the
            // scene is marked skipped.
            if (OverlayGuide.shouldShow(scene)) {
                OverlayGuide.markShown(scene)
                val canDrawOverlays = Settings.canDrawOverlays(this)
                FloatingWindowManager.show(
                    this,
                    OverlayPermissionCallback(canDrawOverlays, this),
                    from = "floating_download_preview"
                )
            } else {
                OverlayGuide.markSkipped(scene)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including returns from dialogs or other activities, not just the
        // first display.
        EventAgent.logEvent("download_recommend_activity_show", null)
    }
}
