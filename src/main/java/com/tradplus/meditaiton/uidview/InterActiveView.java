/*
 * Drives an interactive ad for a fixed ad unit and places it into a container that the caller
 * supplies, not into this panel. A load click sets custom size and close parameters, then loads. A
 * show click empties the container, inserts the ad's view and calls showAd. Listener callbacks
 * only update the message text and button labels. The load button's label changes, but its enabled
 * state never does.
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
import com.tradplus.ads.open.interactive.InterActiveAdListener;
import com.tradplus.ads.open.interactive.TPInterActive;
import com.tradplus.meditaiton.tools.R;

import java.util.HashMap;
import java.util.Map;

public class InterActiveView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private ViewGroup adContainer;

    private Button mbtn_load;
    private Button mbtn_show;
    /**
     * Index 3 is the failure label, used by onAdFailed.
     */
    private String[] loadState = {"Load", "Loading", "Loaded", "LoadFailed"};
    private String mAdUnitId;
    private TPInterActive tpInterActive;

    /**
     * The caller owns adContainer. The show click clears all of its children, not just an earlier
     * ad.
     */
    public InterActiveView(Context context, String mAdUnitId, ViewGroup adContainer) {
        super(context);
        initView(context, mAdUnitId,adContainer);
    }

    private void bindTextView(Button button, CharSequence str, boolean b) {
        button.setText(str);
        button.setEnabled(b);
    }

    /**
     * Only the text changes here, so a load button updated through this overload stays clickable
     * while a load is in progress.
     */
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
        mbtn_load.setOnClickListener(this);
        mbtn_show.setOnClickListener(this);
        // The ad unit id is bound when the object is created, which is why loadAd and showAd take
        // no id.
        tpInterActive = new TPInterActive(context, mAdUnitId);
        tpInterActive.setAdListener(new InterActiveAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                // A successful load resets the load label and enables show.
                bindTextView(R.id.tv_message, loadState[2]);
                bindTextView(mbtn_load, loadState[0]);
                mbtn_show.setEnabled(true);
            }

            @Override
            public void onAdFailed(TPAdError tpAdError) {
                bindTextView(mbtn_load, loadState[0]);
                bindTextView(R.id.tv_message, loadState[3]);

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

            @Override
            public void onAdVideoStart(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                bindTextView(mbtn_load, loadState[0]);
                // A video error resets the load label and writes the error code and text to the
                // message line.
                bindTextView(R.id.tv_message,"onAdVideoError :"+"errorCode :"+tpAdError.getErrorCode()+", errorMsg :"+tpAdError.getErrorMsg());
            }

            @Override
            public void onAdVideoEnd(TPAdInfo tpAdInfo) {

            }
        });

    }

    public void initView(Context context, String mAdUnitId, ViewGroup adContainer) {
        this.context = context;
        this.mAdUnitId = mAdUnitId;
        this.adContainer = adContainer;
        LayoutInflater.from(context).inflate(R.layout.tp_layout_loadad, this);
        initTextView();
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_load) {
            // A new map is built on each load click with width 120, height 120 and need_close
            // true. It is passed to setCustomParams before loadAd so the values are in place when
            // the load starts.
            Map<String, Object> s2sparams = new HashMap<>();
            s2sparams.put("width", 120);
            s2sparams.put("height", 120);
            s2sparams.put("need_close", true);
            /**设置自定义参数*/
            tpInterActive.setCustomParams(s2sparams);
            tpInterActive.loadAd();
            bindTextView(mbtn_load, loadState[1]);
            bindTextView(R.id.tv_message, loadState[1]);
        } else if (v.getId() == R.id.btn_show) {
            // The container is emptied even when no ad view is available, so a failed show also
            // removes whatever was shown before.
            adContainer.removeAllViews();
            View adview=tpInterActive.getInterActiveAd();
            // When getInterActiveAd returns null, nothing is added or shown and the show button's
            // state stays as it was.
            if(adview!=null){
                // The ad view is detached from any earlier parent because addView throws for a
                // view that already has one.
                if (adview.getParent() != null) {
                    ((ViewGroup) adview.getParent()).removeView(adview);
                }
                adContainer.addView(adview);
                tpInterActive.showAd("");
            }
        }
    }

    /**
     * Releases the interactive ad. The owner must call this when the panel is discarded.
     */
    public void onDestroy(){
        if (tpInterActive != null) {
            tpInterActive.onDestroy();
        }
    }
}
