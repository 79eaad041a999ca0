/*
 * Builds VIP offer dialogs. The buy button starts a store purchase of a fixed product, and the
 * close button dismisses the dialog. Each start adds one to VipGuideRecord.count. The three
 * subclasses only pick the offer text and the product.
 */
package vipguide

import android.app.Activity
import android.app.AlertDialog
import android.widget.Toast
import purchase.PurchaseAgent
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R

/** How many VIP guides were shown. */
object VipGuideRecord {
    @JvmField
    var count = 0
}

/** A VIP offer as a dialog: "Continue" buys [productId] through the store; each showing counts in VipGuideRecord. */
open class VipGuideDialog(activity: Activity, offer: Int, productId: String) : AlertDialog(activity) {
    init {
        setTitle(activity.getString(R.string.vip_guide_title, activity.getString(offer)))
        setMessage(activity.getString(R.string.vip_feature_no_ads) + "\n" + activity.getString(R.string.vip_feature_hd))
        // When the purchase can't be started, the agent's answer is shown as a short toast; a
        // purchase that did start shows nothing here.
        setButton(BUTTON_POSITIVE, activity.getString(R.string.vip_buy)) { _, _ ->
            PurchaseAgent.purchase(activity, productId) { started, answer ->
                if (!started) Toast.makeText(activity, answer, Toast.LENGTH_SHORT).show()
            }
        }
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.vip_close)) { d, _ -> d.dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // The count goes up on each start, so showing the same dialog a second time adds one
        // again.
        VipGuideRecord.count++
    }
}

class FestivalVipGuideDialog(activity: Activity) : VipGuideDialog(activity, R.string.vip_guide_festival, "no_ads_forever230720")

class WeekVipGuideDialog(activity: Activity) : VipGuideDialog(activity, R.string.weekly, "no_ads_weekly230720")

class YearVipGuideDialog(activity: Activity) : VipGuideDialog(activity, R.string.yearly, "no_ads_yearly230720")
