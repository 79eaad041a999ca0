/*
 * Loads a native ad for a fixed ad unit and renders it into the panel's container with an item
 * layout. A load click starts the load and disables the load button. Listener callbacks enable
 * show on success and reset the buttons on close or failure. A show click renders the ad,
 * re-enables load and disables show when the ad cache reports no ready ads for the unit.
 */
package com.tradplus.meditaiton.uidview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.core.AdCacheManager;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;
import com.tradplus.meditaiton.tools.R;

public class NativeView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private ViewGroup adContainer;

    private Button mbtn_load;
    private Button mbtn_show;
    /**
     * The label is chosen by index: 0 is idle, 1 is loading, 2 is loaded and 3 is showing.
     */
    private String[] loadState = {"Load", "Loading", "Loaded", "Showing"};
    private String mAdUnitId;
    private TPNative mTPNative;

    public NativeView(Context context, String mAdUnitId) {
        super(context);
        initView(context, mAdUnitId);
    }

    private void bindTextView(Button button, CharSequence str, boolean b) {
        button.setText(str);
        button.setEnabled(b);
    }

    private void bindTextView(int resId, CharSequence str) {
        ((TextView) findViewById(resId)).setText(str);
    }

    public void initView(Context context, String mAdUnitId) {
        this.context = context;
        this.mAdUnitId = mAdUnitId;
        LayoutInflater.from(context).inflate(R.layout.tp_layout_loadad, this);
        initView();
    }

    private void initView() {
        adContainer = findViewById(R.id.ad_banner_container);
        mbtn_load = findViewById(R.id.btn_load);
        mbtn_show = findViewById(R.id.btn_show);
        mbtn_load.setOnClickListener(this);
        mbtn_show.setOnClickListener(this);
        // The ad unit id is bound here, so loadAd needs no argument.
        mTPNative = new TPNative(context, mAdUnitId);
        mTPNative.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                // Load stays disabled after a successful load until the ad is shown, closed or
                // fails.
                mbtn_show.setEnabled(true);
                bindTextView(R.id.tv_message, loadState[2]);

            }

            @Override
            public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                // A show failure re-enables load but leaves the message and the show button as
                // they were.
                bindTextView(mbtn_load, loadState[0], true);
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                // A close returns the panel to its starting state.
                bindTextView(mbtn_load, loadState[0], true);
                mbtn_show.setEnabled(false);
                bindTextView(R.id.tv_message, loadState[0]);

            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                bindTextView(mbtn_load, loadState[0], true);
                bindTextView(R.id.tv_message, "onAdLoadFailed :" + "errorCode :" + tpAdError.getErrorCode() + ", errorMsg :" + tpAdError.getErrorMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_load) {
            mTPNative.loadAd();
            bindTextView(mbtn_load, loadState[1], false);
            bindTextView(R.id.tv_message, loadState[1]);
            bindTextView(R.id.tv_message, loadState[1]);
        } else if (v.getId() == R.id.btn_show) {
            // The panel's own container and the native_ad_list_item layout are passed in, and
            // TPNative does the rendering.
            mTPNative.showAd(adContainer, R.layout.native_ad_list_item);
            bindTextView(mbtn_load, loadState[0], true);
            // The ready count is read right after showAd. A count of 0 disables show, and any
            // higher count keeps it enabled.
            if ((AdCacheManager.getInstance().getIncludeBottomReadyNum(mAdUnitId)) == 0) {
                mbtn_show.setEnabled(false);
            }
            bindTextView(R.id.tv_message, loadState[3]);

        }
    }

    /**
     * Releases the native ad. The owner must call this.
     */
    public void onDestroy() {
        if (mTPNative != null) {
            mTPNative.onDestroy();
        }
    }
}
