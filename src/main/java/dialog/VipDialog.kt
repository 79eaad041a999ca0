package dialog

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** The VIP offer as a dialog, for users the guide page is not meant for. */
class VipDialog(activity: FragmentActivity) : AlertDialog(activity) {
    init {
        setTitle(R.string.vip_title)
        setMessage(activity.getString(R.string.vip_feature_no_ads) + "\n" + activity.getString(R.string.vip_feature_hd))
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.vip_close)) { d, _ -> d.dismiss() }
    }
}
