/*
 * Runs a developer screen whose public methods each take a View, the shape of a click handler, and
 * force app state for testing. Most of them rewrite values in the "common_sp" preferences, chiefly
 * "user_first_startup_time" and "last_discount_dialog_time", which discountSkuDialog reads to
 * decide whether its dialog may appear; setDiscountData prepares both for that check. The times
 * are SystemClock.elapsedRealtime values, counted from device boot. Other methods show guide and
 * rating dialogs through DialogQueue, consume stored purchases, launch activities, or print JSON
 * to standard output.
 */
package com.synerix.android.tiktok.developer;

import toast.ToastHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import base.BaseActivity;

import billing.PurchaseConsumer;

import com.android.billingclient.api.Purchase;
import com.synerix.android.downloader.privacy.ui.web.WebViewActivity;
import com.synerix.android.tiktok.App;
import com.synerix.android.tiktok.ui.activity.PushSingleVideoActivity;
import com.synerix.android.tiktok.ui.vip.center.MemberCenterActivity;

import dialog.ScoreDialog;

import dialogqueue.DialogQueue;

import discount.DiscountDialogListener;
import discount.DiscountSkuDialog;

import kotlin.text.StringsKt;

import iap.IapManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import listener.ClickAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsUtils;

import privacy.PrivacyConfig;

import privacysetup.PrivacyHolder;

import remoteconfig.RemoteConfigs;

import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R;

import vip.VipStatus;

import vipguide.FestivalVipGuideDialog;
import vipguide.VipGuideRecord;
import vipguide.WeekVipGuideDialog;
import vipguide.YearVipGuideDialog;

public final class DeveloperActivity extends BaseActivity {
    /**
     * Assigned 0 in the static initializer further down.
     */
    public static final int DEFAULT_CODE;

    public final void changeUser2First(View view) {
        // Places the first startup one hour back, which is under the one-day minimum that
        // discountSkuDialog uses when the remote config gives none, and also zeroes
        // VipGuideRecord.count.
        long time = SystemClock.elapsedRealtime() - (60 * 60 * 1000);
        getSharedPreferences("common_sp", Context.MODE_PRIVATE).edit().putLong("user_first_startup_time", time).apply();
        VipGuideRecord.count = 0;
    }

    public final void changeUser2Or7(View view) {
        // 172800000 ms is 48 hours, so the first startup is moved two days back; the two flags
        // below are reset alongside it.
        PrefsUtils.putLong(this, "user_first_startup_time", SystemClock.elapsedRealtime() -
                (172800000L));
        PrefsUtils.putBoolean(this, "had_show_history_vip_guid", false);
        PrefsUtils.putInt(this, 1, "had_show_played_vip_guid");
    }

    public final void consume(View view) {

        // The handler only acts when a purchase list is present; with null it does nothing, not
        // even the toast.
        ArrayList<Purchase> vipList = IapManager.purchases.getValue();
        if (vipList != null) {
            PurchaseConsumer client = IapManager.purchaseConsumer;
            // A missing consumer skips consumption, but the restart toast is still shown.
            if (client != null) {
                client.consume(vipList, ConsumeCallback.INSTANCE);
            }


            String msg = "vip取消成功，重启生效";
            if (msg.length() == 0) return;
            // No toast is made once the activity is finishing.
            if (isFinishing()) return;
            try {
                // A short toast, centered. Any exception while
                // showing it is swallowed.
                Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);

                ToastHelper.show(toast);
            } catch (Throwable throwable) {
            }

        }

    }

    public final void discountSkuDialog(View view) {


        FragmentManager fragmentManager = getSupportFragmentManager();
        // onLinkClick opens WebViewActivity only for "terms" or "policy". The URL comes from
        // PrivacyHolder.config and stays empty when that config is null. Any other link opens
        // nothing.
        DiscountDialogListener discountListener = new DiscountDialogListener() {

            @Override
            public final void onLinkClick(String link) {

                String webUrl = "";



                if(Intrinsics.areEqual(link,"terms")){
                    PrivacyConfig privacyConfig = PrivacyHolder.config;
                    if (privacyConfig != null) {
                        webUrl = privacyConfig.getTermsUrl();
                    }

                    final DeveloperActivity dlActivity = DeveloperActivity.this;

                    Intent webIntent = new Intent(dlActivity, WebViewActivity.class);
                    webIntent.putExtra("URL", webUrl);
                    dlActivity.startActivity(webIntent);

                }else if(Intrinsics.areEqual(link,"policy")){
                    PrivacyConfig privacyConfig = PrivacyHolder.config;
                    if (privacyConfig != null) {
                        webUrl = privacyConfig.getPolicyUrl();
                    }

                    final DeveloperActivity dlActivity = DeveloperActivity.this;

                    Intent webIntent = new Intent(dlActivity, WebViewActivity.class);
                    webIntent.putExtra("URL", webUrl);
                    dlActivity.startActivity(webIntent);
                }
                // Runs for every link, including ones that match neither branch, so a click always
                // closes the dialog.
                DiscountSkuDialog.Companion.dismiss(DeveloperActivity.this.getSupportFragmentManager());
            }

            @Override
            public final void onClose() {
                DiscountSkuDialog.Companion.dismiss(DeveloperActivity.this.getSupportFragmentManager());

            }
        };

        // The gates apply in order: the remote switch is on, the user is not VIP, the time since
        // first startup is inside the day window, and the hourly throttle has passed.
        if (RemoteConfigs.discountDialogEnabled.getValue()) {
            if (!VipStatus.isVip()) {
                // The preferences are looked up by name, so this is the same "common_sp" file that
                // the setters in this activity write. A missing value reads as 0, so the elapsed
                // time becomes the whole time since boot.
                long firstStartupTime = App.Companion.getInstance().getSharedPreferences("common_sp", Context.MODE_PRIVATE).getLong("user_first_startup_time", 0L);
                long now = SystemClock.elapsedRealtime();
                long sinceFirstStartup = now - firstStartupTime;
                // Expects "min,max" in days. A missing part falls back to 1 or 3, and a
                // non-numeric part makes parseInt throw NumberFormatException.
                List dayRange = StringsKt.split(RemoteConfigs.discountDialogDays.getValue(), new String[]{","}, false, 0);
                String minDayText = (String) CollectionsKt.getOrNull(dayRange, 0);
                int minDays = minDayText != null ? Integer.parseInt(minDayText) : 1;
                String maxDayText = (String) CollectionsKt.getOrNull(dayRange, 1);
                int maxDays = maxDayText != null ? Integer.parseInt(maxDayText) : 3;
                // Both bounds are inclusive. With "2,5" the window is 172,800,000 to 432,000,000
                // ms; with "4" alone the max falls back to 3, so the window is empty and no dialog
                // appears. The 1000L makes each product a long.
                if (sinceFirstStartup >= minDays * 24 * 60 * 60 * 1000L && sinceFirstStartup <= maxDays * 24 * 60 * 60 * 1000L) {
                    long lastDialogTime = App.Companion.getInstance().getSharedPreferences("common_sp", Context.MODE_PRIVATE).getLong("last_discount_dialog_time", 0L);
                    // A stored time of 0 means no dialog has been recorded, so the throttle is
                    // skipped and the show time is saved.
                    if (lastDialogTime == 0) {
                        Context context = App.Companion.getInstance();
                        long time = SystemClock.elapsedRealtime();
                        context.getSharedPreferences("common_sp", Context.MODE_PRIVATE).edit().putLong("last_discount_dialog_time", time).apply();
                    } else {
                        // At most one discount dialog per hour
                        if (now - lastDialogTime < DateUtils.HOUR_IN_MILLIS) {
                            return;
                        }
                        Context context = App.Companion.getInstance();
                        long time = SystemClock.elapsedRealtime();
                        // The show time is saved before the dialog is built, so the next hour is
                        // blocked even if showing fails.
                        context.getSharedPreferences("common_sp", Context.MODE_PRIVATE).edit().putLong("last_discount_dialog_time", time).apply();
                    }
                    DiscountSkuDialog discountDialog = new DiscountSkuDialog(fragmentManager);
                    // The listener must be set before showDialog so that link and close callbacks
                    // reach this activity.
                    discountDialog.listener = discountListener;
                    discountDialog.showDialog();
                }
            }
        }


    }

    /**
     * Builds an object whose "recommendList" holds two entries and whose "dataList" holds four
     * product ids, then only prints it. Nothing is stored or sent.
     */
    public final void getRemoteVipConfig(View view) throws JSONException {

        JSONObject topObj = new JSONObject();

        JSONArray recommendList = new JSONArray();

        JSONObject recommend1 = new JSONObject();
        recommend1.put("recommend", "no_ads_monthly230720");
        recommend1.put("type", "saved_percent");
        recommendList.put(recommend1);


        JSONObject recommend2 = new JSONObject();
        recommend2.put("recommend", "no_ads_yearly230720");
        recommend2.put("type", "saved_percent");
        recommendList.put(recommend2);


        JSONArray arrayList = new JSONArray();
        arrayList.put("no_ads_weekly230720");
        arrayList.put("no_ads_monthly230720");
        arrayList.put("no_ads_yearly230720");
        arrayList.put("no_ads_forever230720");

        topObj.put("recommendList", recommendList);
        topObj.put("dataList", arrayList);

        System.out.println(topObj.toString());
    }

    static {
        DEFAULT_CODE = 0;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_developer);

        final TextView tvAdSource = findViewById(R.id.tvAdSource);

        // "TopOn" is shown when nothing is stored. The label says a tap switches the source and
        // that the change needs the process restarted.
        String adSource = getSharedPreferences("common_sp", Context.MODE_PRIVATE).getString("debug_ad_source", "TopOn");

        tvAdSource.setText("当前广告源:" + (adSource != null ? adSource : "TopOn") + ",(点击可以切换),杀进程重启生效");
        // Tapping switches the debug ad source
        tvAdSource.setOnClickListener(new ClickAction(1, this, tvAdSource));

    }


    public final void openMemberCenter(View view) {

        startActivity(new Intent(this, MemberCenterActivity.class));

    }




    /**
     * Both values are put as the string "1", not as numbers, and the object is only printed.
     */
    public final void outputDownloadShowVipData(View view) throws JSONException {

        JSONObject topObj = new JSONObject();

        topObj.put("time", "1");
        topObj.put("interval", "1");

        System.out.println(topObj.toString());
    }

    public final void pushVideoActivity(View view) {
        Intent intent = new Intent(this, PushSingleVideoActivity.class);
        // Holds two video entries, where the second lacks counts and a description, plus a
        // "targetActivity" class name. The string is passed unparsed under "display_data".
        String data = "{\n" +
                "    \"videos\":[\n" +
                "        {\n" +
                "            \"icon\":\"https://cdn.example/icon_1.jpg\",\n" +
                "            \"author\":\"Demo Author A\",\n" +
                "            \"coverUrl\":\"https://i.imgur.com/BfjQVr5.png\",\n" +
                "            \"videoUrl\":\"https://i.imgur.com/qzHAOiq.mp4\",\n" +
                "            \"commentCount\":\"100K\",\n" +
                "            \"likeCount\":\"1024\",\n" +
                "            \"description\":\"ShotCut is an easy to use Video editor with music & photo and a video maker ShotCut is an easy to use Video editor with music & photo and a video maker ...ShotCut is an easy to use Video editor with music & photo and a video maker ...\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"icon\":\"https://cdn.example/icon_2.jpg\",\n" +
                "            \"author\":\"Demo Author B\",\n" +
                "            \"coverUrl\":\"https://i.imgur.com/BfjQVr5.png\",\n" +
                "            \"videoUrl\":\"https://i.imgur.com/qzHAOiq.mp4\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"targetActivity\":\"com.synerix.android.fbdownloader.ui.downloads.DownloadActivity\"\n" +
                "}";
        intent.putExtra("display_data", data);
        startActivity(intent);
    }

    public final void resetDownloadGuidData(View view) {
        // Zeroes the download guide count and clears the click flag; the toast says the change
        // takes effect after an app restart.
        PrefsUtils.setDownloadGuideCount(this, 0);
        PrefsUtils.putBoolean(this, "user_click_download_guid", false);

        String msg = "重启app生效";
        if (msg.length() == 0) return;
        if (isFinishing()) return;
        try {
            Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);

            ToastHelper.show(toast);
        } catch (Throwable throwable) {
        }
    }

    public final void resetShareAppData(View view) {
        // Writes the flag straight into "common_sp", unlike resetDownloadGuidData, which goes
        // through PrefsUtils.
        getSharedPreferences("common_sp", Context.MODE_PRIVATE).edit().putBoolean("user_clicked_share_app", false).apply();

        String msg = "已重置展示";
        if (msg.length() == 0) return;
        if (isFinishing()) return;
        try {
            Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);

            ToastHelper.show(toast);
        } catch (Throwable throwable) {
        }
    }

    public final void setDiscountData(View view) {
        // 36 × 60 × 60 × 1000.0 = 129,600,000 ms, or 1.5 days. That lies inside the fallback 1–3
        // day window of discountSkuDialog. The math is done in double and then truncated to long.
        long time = (long) (SystemClock.elapsedRealtime() - 36 * 60 * 60 * 1000.0);
        getSharedPreferences("common_sp", Context.MODE_PRIVATE).edit().putLong("user_first_startup_time", time).apply();

        // Resetting the time to 0 makes the next discountSkuDialog call skip the hourly throttle.
        getSharedPreferences("common_sp", Context.MODE_PRIVATE).edit().putLong("last_discount_dialog_time", 0L).apply();
    }

    public final void showPolicyDialog(View view) {

    }

    public final void showScoreDialog(View view) {

        // Like the guide methods below, this hands a new dialog to DialogQueue.show instead of
        // showing it directly.
        DialogQueue.show(new ScoreDialog(this, null, 6));
    }

    public final void showSystemSettingDialog(View view) {

    }

    public final void testAd(View view) {
        // Nothing in this activity sets test mode back to false.
        IapManager.getDebugHelper().setTestMode(true);
    }

    public final void vipGuideFestivalDialog(View view) {
        DialogQueue.show(new FestivalVipGuideDialog(this));
    }

    public final void vipGuideWeekDialog(View view) {
        DialogQueue.show(new WeekVipGuideDialog(this));
    }

    public final void vipGuideYearDialog2(View view) {
        DialogQueue.show(new YearVipGuideDialog(this));
    }
}
