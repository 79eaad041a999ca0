/*
 * Builds a test panel that loads and shows one banner ad for an ad unit id. The constructor flag
 * picks either a standard banner or a native banner, and that choice holds for the panel's
 * lifetime. A load click puts the banner view into the panel's container and starts loading.
 * Listener callbacks then set the message text and the enabled state of the two buttons. A show
 * click displays the ad and disables show once the ad cache reports no ready ads for the unit. The
 * owner must call onDestroy to release the ad object.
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
import com.tradplus.ads.core.AdCacheManager;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;
import com.tradplus.ads.open.nativead.TPNativeBanner;
import com.tradplus.meditaiton.tools.R;

public class BannerView extends LinearLayout implements View.OnClickListener {
    private ViewGroup adContainer;
    private Button mbtn_load;
    private Button mbtn_show;
    private TPBanner tpBanner;
    private TPNativeBanner tpNativeBanner;

    private Context context;
    /**
     * The label is chosen by index: 0 is idle, 1 is loading, 2 is loaded and 3 is showing.
     */
    private String[] loadState = {"Load", "Loading", "Loaded", "Showing"};
    private String mAdUnitId;
    private boolean mIsNativeBanner;
    /**
     * All fields are set in initView, so click handling depends on this constructor having run.
     */
    public BannerView(Context context, String mAdUnitId, boolean IsNativeBanner) {
        super(context);
        initView(context,mAdUnitId,IsNativeBanner);
    }

    private void bindTextView(Button button, CharSequence str, boolean b) {
        button.setText(str);
        button.setEnabled(b);
    }

    /**
     * The view is looked up by id in this panel on every call, so resId must name a TextView in
     * the inflated layout.
     */
    private void bindTextView(int resId, CharSequence str) {
        ((TextView) findViewById(resId)).setText(str);
    }
    /**
     * The arguments are stored before inflating because the private initView reads context and
     * mIsNativeBanner. Calling this method again would inflate a second copy of the layout into
     * the panel.
     */
    public void initView(Context context, String mAdUnitId, boolean IsNativeBanner) {
        this.context = context;
        this.mAdUnitId=mAdUnitId;
        this.mIsNativeBanner=IsNativeBanner;
        // Inflating with this as the root attaches the layout's children to the panel, so
        // findViewById can find them afterwards.
        LayoutInflater.from(context).inflate(R.layout.tp_layout_loadad, this);
        initView();
    }

    private void initView(){
        adContainer=findViewById(R.id.ad_banner_container);
        mbtn_load = findViewById(R.id.btn_load);
        mbtn_show = findViewById(R.id.btn_show);
        // Only one of tpBanner and tpNativeBanner is ever created and the other stays null.
        // onClick branches on the same flag, and onDestroy checks for null.
        if(!mIsNativeBanner){
            tpBanner = new TPBanner(context);
            tpBanner.setAdListener(new BannerAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    // The load button is not re-enabled here, so it stays disabled as "Loading"
                    // until a close, failure or show click.
                    mbtn_show.setEnabled(true);
                    bindTextView(R.id.tv_message, loadState[2]);
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    // A close resets the panel to its starting state: load enabled, show disabled,
                    // message "Load".
                    bindTextView(mbtn_load, loadState[0], true);
                    mbtn_show.setEnabled(false);
                    bindTextView(R.id.tv_message,loadState[0]);

                }

                @Override
                public void onAdLoadFailed(TPAdError tpAdError) {
                    // Re-enabling load after a failure lets the user retry, and the message shows
                    // the error code and text.
                    bindTextView(mbtn_load, loadState[0], true);
                    bindTextView(R.id.tv_message,"onAdLoadFailed :"+"errorCode :"+tpAdError.getErrorCode()+", errorMsg :"+tpAdError.getErrorMsg());
                }

                @Override
                public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    bindTextView(mbtn_load, loadState[0], true);
                }

                @Override
                public void onBannerRefreshed() {

                }
            });
            tpBanner.closeAutoShow();
        }else{
            tpNativeBanner = new TPNativeBanner(context);
            tpNativeBanner.setAdListener(new BannerAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    mbtn_show.setEnabled(true);
                    bindTextView(R.id.tv_message, loadState[2]);
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    bindTextView(mbtn_load, loadState[0], true);
                    mbtn_show.setEnabled(false);
                    bindTextView(R.id.tv_message,loadState[0]);

                }

                @Override
                public void onAdLoadFailed(TPAdError tpAdError) {
                    bindTextView(mbtn_load, loadState[0], true);
                    bindTextView(R.id.tv_message,"onAdLoadFailed :"+"errorCode :"+tpAdError.getErrorCode()+", errorMsg :"+tpAdError.getErrorMsg());
                }

                @Override
                public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    bindTextView(mbtn_load, loadState[0], true);
                }

                @Override
                public void onBannerRefreshed() {

                }
            });
            tpNativeBanner.closeAutoShow();
        }

        mbtn_load.setOnClickListener(this);
        mbtn_show.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_load) {
            if(!mIsNativeBanner){
                // A view can have only one parent, so addView would throw on a second load click
                // unless the banner is first detached from its old parent.
                if(tpBanner.getParent()!=null){
                    ((ViewGroup) tpBanner.getParent()).removeView(tpBanner);
                }
                adContainer.addView(tpBanner);
                tpBanner.loadAd(mAdUnitId);
            }else{
                if(tpNativeBanner.getParent()!=null){
                    ((ViewGroup) tpNativeBanner.getParent()).removeView(tpNativeBanner);
                }
                adContainer.addView(tpNativeBanner);
                tpNativeBanner.loadAd(mAdUnitId);
            }
            // Load stays disabled while a load is in progress, so loads cannot overlap.
            bindTextView(mbtn_load, loadState[1], false);
            bindTextView(R.id.tv_message,loadState[1]);

        } else if (v.getId() == R.id.btn_show) {
            if(!mIsNativeBanner){
                tpBanner.showAd();
            }else{
                tpNativeBanner.showAd();
            }
            bindTextView(mbtn_load, loadState[0], true);
            // The ready count is read right after showAd. For example, a count of 0 disables show,
            // while a count of 1 or more leaves it enabled for another show.
            if ((AdCacheManager.getInstance().getIncludeBottomReadyNum(mAdUnitId)) == 0) {
                mbtn_show.setEnabled(false);
            }
            bindTextView(R.id.tv_message,loadState[3]);

        }
    }

    /**
     * Each banner that was created is released and a null one is skipped, so this works for either
     * mode.
     */
    public void onDestroy(){
        if (tpBanner != null) {
            tpBanner.onDestroy();
        }
        if (tpNativeBanner != null) {
            tpNativeBanner.onDestroy();
        }
    }
}
