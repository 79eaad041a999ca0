package viewmodel

import adconfig.AdConfigs
import ads.AdManager
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.synerix.android.tiktok.purchase.PurchaseManager
import k9.AdType
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.synerix.android.downloader.downloading.data.LoadingState
import com.synerix.android.tiktok.bean.HomeMediaItemInfo
import com.synerix.android.tiktok.bean.HomeTaskCardInfo
import event.DownloadEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLog
import parser.UserUrlParser
import prefs.PrefsUtils
import repository.TaskRepository
import state.loadingStateOf
import util.PermissionRequester
import util.StoragePermissions

/** The parse and download state of one link on the download-recommend screen. */
class DownloadViewModel : ViewModel() {
    class EventHub {
        val events = MutableSharedFlow<DownloadEvent>(extraBufferCapacity = 8)
    }

    var permissionRequester: PermissionRequester? = null
    var parseJob: Job? = null
    val isParsing = MutableStateFlow(false)
    private var sourceUrl = ""
    val profileUrl = MutableStateFlow<String?>(null)

    /** (parsed url, user id, the user's profile url) */
    val parseResult = MutableStateFlow<Triple<String?, String?, String?>?>(null)
    val taskCard = MutableStateFlow<HomeTaskCardInfo?>(null)
    val recommendList = MutableStateFlow<List<RecommendItem>>(emptyList())

    /** Counts changes of the card's download states, so the screen redraws them. */
    val downloadTick = MutableStateFlow(0)
    var hasPendingDownload = false
    var pendingMediaUrl: HomeMediaItemInfo? = null
    var pendingCardInfo: HomeTaskCardInfo? = null
    val showPlayIssue = MutableStateFlow(false)
    val eventHub = EventHub()

    fun setSourceUrl(url: String) {
        sourceUrl = url
    }

    /** Redraws the card's download states. */
    fun loadData() {
        downloadTick.update { it + 1 }
    }

    /** Asks for the card user's other posts (through parseResult). */
    fun loadRecommendMedia(card: HomeTaskCardInfo, activity: FragmentActivity) {
        val url = card.sourceUrl ?: sourceUrl
        val userId = card.userId ?: UserUrlParser.parseUserId(url)
        parseResult.value = Triple(url, userId, userId?.let { UserUrlParser.buildProfileUrl(it) })
    }

    /** Downloads the card's first item of [mediaType] not yet complete. */
    fun downloadMedia(mediaType: String, card: HomeTaskCardInfo, activity: FragmentActivity, from: String, auto: Boolean) {
        val media = card.mediaList?.firstOrNull { it.mediaType == mediaType && !it.isComplete() } ?: return
        AppLog.tag("DownloadViewModel")
        AppLog.d { "download $mediaType from=$from auto=$auto" }
        // The files go to the app's own folder; the storage permission is asked for the user's albums.
        if (!StoragePermissions.isGranted(activity)) permissionRequester?.request()
        val step = if (auto) null else stepBefore(media, card, activity)
        if (step != null) eventHub.events.tryEmit(step) else download(media, card, activity)
    }

    /**
     * What the screen does before a tapped download: the reward for a full-HD video (non-VIP), the guide until the
     * user confirms it (each show counted), the wait for the download ad while the cap lets one show; null: none.
     */
    private fun stepBefore(media: HomeMediaItemInfo, card: HomeTaskCardInfo, context: Context): DownloadEvent? {
        val sp = context.getSharedPreferences("common_sp", Context.MODE_PRIVATE)
        return when {
            !PurchaseManager.isVip() && media.mediaType == "fhd_video" -> DownloadEvent.FhdReward(media, card)
            !sp.getBoolean("user_click_download_guid", false) -> {
                PrefsUtils.setDownloadGuideCount(context, sp.getInt("download_guid_count", 0) + 1)
                DownloadEvent.DownloadGuide(media, card.mediaList.orEmpty().count { !it.isComplete() } > 1)
            }
            PurchaseManager.isVip() -> null
            !AdManager.intercepts(null, AdType.Interstitial, "InterstitialDownload", true) &&
                AdManager.isFrequencyAllowed(AdConfigs.fullScreenAdConfig, "download_int_ad_record", "InterstitialDownload") ->
                DownloadEvent.WaitAd(media, card)
            else -> null
        }
    }

    fun download(media: HomeMediaItemInfo, card: HomeTaskCardInfo, activity: FragmentActivity) {
        val urls = when {
            media.isMixMedia() -> media.medias.orEmpty().mapNotNull { it.url } + listOfNotNull(media.images?.firstOrNull())
            media.isImage() -> media.images ?: listOfNotNull(media.mediaDownloadUrl)
            else -> listOfNotNull(media.mediaDownloadUrl)
        }
        media.downloadStatus = "DOWNLOADING"
        loadData()
        viewModelScope.launch(Dispatchers.IO) {
            val tasks = urls.map { TaskRepository.download(it) }
            media.totalSize = tasks.sumOf { it.totalSize }
            media.curSize = media.totalSize
            val done = tasks.isNotEmpty() && tasks.all { loadingStateOf(it) == LoadingState.DOWNLOAD_SUCCESS }
            media.downloadStatus = if (done) "COMPLETED" else "FAILED"
            loadData()
        }
    }
}
