// Issue 16 (guides, rewards, ringtone and wallpaper) fills this in; until then only what DalvaLinActivity calls.
package playissue

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment

class IssueReason(val key: String, @StringRes val textRes: Int)

class PlayIssueDialog(
    title: String, from: String, sourceUrl: String, mediaUrl: String, reasons: ArrayList<IssueReason>, extra: Any?
) : DialogFragment()
