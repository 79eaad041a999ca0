package base

import com.synerix.android.tiktok.bean.HomeMediaItemInfo
import com.synerix.android.tiktok.ui.activity.DalvaLinActivity
import prefs.PrefsUtils
import writesettings.WriteSettingsRequest

/**
 * The guide's confirm: the guide is not shown again ("user_click_download_guid"), and it downloads [mediaInfo], or every
 * item of the card not yet complete when [isMultiple].
 */
class DownloadGuideListener(private val activity: DalvaLinActivity, private val isMultiple: Boolean, private val mediaInfo: HomeMediaItemInfo) : () -> Unit {
    override fun invoke() {
        PrefsUtils.putBoolean(activity, "user_click_download_guid", true)
        val vm = activity.downloadViewModel
        val card = vm.taskCard.value ?: return
        val items = if (isMultiple) card.mediaList.orEmpty().filter { !it.isComplete() } else listOf(mediaInfo)
        items.forEach { vm.download(it, card, activity) }
    }
}

/** The permission dialog's confirm runs [request]. */
class PermissionDialogListener(private val activity: DalvaLinActivity, private val request: WriteSettingsRequest) : () -> Unit {
    override fun invoke() = request()
}
