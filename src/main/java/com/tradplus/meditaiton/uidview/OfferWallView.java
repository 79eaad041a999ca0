/*
 * Drives an offer wall ad for a fixed ad unit and adds controls for checking readiness, reading
 * the currency balance, spending and awarding currency, and setting a user id. The shared layout
 * is inflated, and this panel makes the offer wall section visible. One listener updates the
 * message and buttons for ad events. A second listener only logs the currency and user id results.
 * The show click requires the context to be an Activity.
 */
package com.tradplus.meditaiton.uidview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.offerwall.OffWallBalanceListener;
import com.tradplus.ads.open.offerwall.OfferWallAdListener;
import com.tradplus.ads.open.offerwall.TPOfferWall;
import com.tradplus.meditaiton.tools.R;

public class OfferWallView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private String mAdUnitId;

    private Button mbtn_load;
    private Button mbtn_show;
    private Button mbtn_isReady;
    private LinearLayout layout_offerwall;
    /**
     * Index 3 is the failure label, used by onAdFailed.
     */
    private String[] loadState = {"Load", "Loading", "Loaded", "LoadFailed"};
    private TPOfferWall tpOfferwall;

    public OfferWallView(Context context, String mAdUnitId) {
        super(context);
        initView(context, mAdUnitId);
    }

    private void bindTextView(Button button, CharSequence str, boolean b) {
        button.setText(str);
        button.setEnabled(b);
    }

    private void bindTextView(Button button, CharSequence str) {
        button.setText(str);
    }

    private void bindTextView(int resId, CharSequence str) {
        ((TextView) findViewById(resId)).setText(str);
    }

    /**
     * 初始化各种控件
     */
    private void initTextView() {
        mbtn_load = findViewById(R.id.btn_load);
        mbtn_show = findViewById(R.id.btn_show);
        mbtn_isReady = findViewById(R.id.btn_isReady);
        layout_offerwall = findViewById(R.id.layout_offerwall);
        // These sections are made visible here because none of the other panels that inflate this
        // layout ever reference them.
        layout_offerwall.setVisibility(View.VISIBLE);
        LinearLayout ll_isReady = findViewById(R.id.ll_showisready);
        mbtn_isReady.setVisibility(View.VISIBLE);
        ll_isReady.setVisibility(View.VISIBLE);
        mbtn_load.setOnClickListener(this);
        // These buttons are not kept in fields. onClick tells them apart only by view id.
        findViewById(R.id.btn_balance).setOnClickListener(this);
        findViewById(R.id.btn_spend).setOnClickListener(this);
        findViewById(R.id.btn_award).setOnClickListener(this);
        findViewById(R.id.btn_userid).setOnClickListener(this);
        mbtn_show.setOnClickListener(this);
        mbtn_isReady.setOnClickListener(this);
        tpOfferwall = new TPOfferWall(context, mAdUnitId);
        tpOfferwall.setAdListener(new OfferWallAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                bindTextView(R.id.tv_message, loadState[2]);
                // The two-argument overload changes only the text, so load is never disabled in
                // this panel.
                bindTextView(mbtn_load, loadState[0]);
                mbtn_show.setEnabled(true);
            }

            @Override
            public void onAdFailed(TPAdError tpAdError) {
                bindTextView(mbtn_load, loadState[0]);
                bindTextView(R.id.tv_message, loadState[3]);
            }

            @Override
            public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                bindTextView(mbtn_load, loadState[0]);
                bindTextView(R.id.tv_message, "onAdVideoError :" + "errorCode :" + tpAdError.getErrorCode() + ", errorMsg :" + tpAdError.getErrorMsg());

            }

            @Override
            public void onAdReward(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {

            }
        });
        // Every balance and user id result is sent to the log under the TradPlusData tag, and the
        // UI is not updated.
        tpOfferwall.setOffWallBalanceListener(new OffWallBalanceListener() {
            @Override
            public void spendCurrencyFailed(String msg) {
                Log.d("TradPlusData", tpOfferwall + "广告位 spendCurrencyFailed SDK Data :  msg = " + msg);
            }

            @Override
            public void awardCurrencySuccess(int balance, String s) {
                Log.d("TradPlusData", tpOfferwall + "广告位 spendCurrencyFailed SDK Data : amount = " + balance + " msg = " + s);
            }

            @Override
            public void awardCurrencyFailed(String msg) {
                Log.d("TradPlusData", tpOfferwall + "广告位 awardCurrencyFailed SDK Data :  msg = " + msg);
            }

            @Override
            public void setUserIdSuccess() {
                Log.d("TradPlusData", tpOfferwall + "广告位 setUserIdSuccess SDK Data : ");
            }

            @Override
            public void setUserIdFailed(String msg) {
                Log.d("TradPlusData", tpOfferwall + "广告位 setUserIdFailed SDK Data :  msg = " + msg);
            }

            @Override
            public void spendCurrencySuccess(int amount, String msg) {
                Log.d("TradPlusData", tpOfferwall + "广告位 spendCurrencySuccess SDK Data : amount = " + amount + " msg = " + msg);
            }

            @Override
            public void currencyBalanceSuccess(int amount, String msg) {
                Log.d("TradPlusData", tpOfferwall + "广告位 currencyBalanceSuccess SDK Data :  amount = " + amount + " msg = " + msg);
            }

            @Override
            public void currencyBalanceFailed(String msg) {
                Log.d("TradPlusData", tpOfferwall + "广告位 currencyBalanceFailed SDK Data :  msg = " + msg);
            }
        });

    }

    public void initView(Context context, String mAdUnitId) {
        this.context = context;
        this.mAdUnitId = mAdUnitId;
        LayoutInflater.from(context).inflate(R.layout.tp_layout_loadad, this);
        initTextView();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_load) {
            tpOfferwall.loadAd();
            bindTextView(mbtn_load, loadState[1]);
            bindTextView(R.id.tv_message, loadState[1]);
        } else if (v.getId() == R.id.btn_isReady) {
            // Readiness is checked only when the user asks. Show is enabled or disabled to match,
            // so a false result disables show even after an earlier load.
            boolean isReady = tpOfferwall.isReady();
            mbtn_show.setEnabled(isReady);
            bindTextView(R.id.tv_message, "是否有可用广告" + isReady);
        } else if (v.getId() == R.id.btn_show) {
            // The context is cast to Activity here, so a panel built with a non-Activity context
            // throws a ClassCastException on show.
            tpOfferwall.showAd((Activity) context, "");
        } else if (v.getId() == R.id.btn_balance) {
            // The balance query's result arrives through currencyBalanceSuccess or
            // currencyBalanceFailed and is only logged.
            tpOfferwall.getCurrencyBalance();
        } else if (v.getId() == R.id.btn_spend) {
            // A fixed amount of 10 is spent. The outcome comes back through the balance listener.
            tpOfferwall.spendCurrency(10);
        } else if (v.getId() == R.id.btn_award) {
            // A fixed amount of 10 is awarded. The outcome comes back through the balance
            // listener.
            tpOfferwall.awardCurrency(10);
        } else if (v.getId() == R.id.btn_userid) {
            // A fixed user id "testuser" is set. Success or failure is only logged.
            tpOfferwall.setUserId("testuser");
        }
    }

    /**
     * Releases the offer wall. The owner must call this when the panel is discarded.
     */
    public void onDestroy(){
        if (tpOfferwall != null) {
            tpOfferwall.onDestroy();
        }
    }
}
