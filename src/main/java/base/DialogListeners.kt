// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package base

import com.synerix.android.tiktok.bean.HomeMediaItemInfo
import com.synerix.android.tiktok.ui.activity.DalvaLinActivity
import writesettings.WriteSettingsRequest

class DownloadGuideListener(activity: DalvaLinActivity, isMultiple: Boolean, mediaInfo: HomeMediaItemInfo)

class PermissionDialogListener(activity: DalvaLinActivity, request: WriteSettingsRequest)
