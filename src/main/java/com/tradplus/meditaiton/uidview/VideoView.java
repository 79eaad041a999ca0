/*
 * Builds a panel with load, is-ready and show buttons that drives one full-screen ad, either a
 * TPReward or a TPInterstitial chosen by the constructor flag. initView stores the context, ad
 * unit id and flag and inflates the layout, then initTextView wires the buttons and creates the
 * single ad object with its listener. Load requests the ad and shows the loading text; listener
 * callbacks write the result back to the load button and message line and enable show; show
 * displays the ad on the Activity held as context. onDestroy releases whichever ad object exists.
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
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;
import com.tradplus.meditaiton.tools.R;

public class VideoView extends LinearLayout implements View.OnClickListener {

    private Button mbtn_load, mbtn_show, mbtn_isReady;
    private TPInterstitial mTPInterstitial;
    private String mAdUnitId;
    private Context context;
    /**
     * Indexed 0 idle, 1 loading, 2 loaded, 3 failed by the listeners and onClick.
     */
    private String[] loadState = new String[]{"Load", "Loading", "Loaded", "LoadFailed"};
    private boolean mIsReward;
    /**
     * Reward ad, created only when mIsReward is true and otherwise null; mTPInterstitial is its
     * counterpart for the other mode.
     */
    private TPReward tpReward;

    /**
     * The constructor assigns no fields itself; initView sets every field that initTextView needs.
     */
    public VideoView(Context context, String adUnitId, boolean isReward) {
        super(context);
        initView(context, adUnitId, isReward);
    }

    /**
     * Runs after inflation and reads mIsReward, mAdUnitId and context, so initView must set them
     * first. It makes the is-ready button and its row visible and wires all three buttons to
     * onClick.
     */
    private void initTextView() {
        mbtn_load = this.findViewById(R.id.btn_load);
        mbtn_show = this.findViewById(R.id.btn_show);
        mbtn_isReady = this.findViewById(R.id.btn_isReady);
        LinearLayout ll = this.findViewById(R.id.ll_showisready);
        mbtn_isReady.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);

        mbtn_load.setOnClickListener(this);
        mbtn_show.setOnClickListener(this);
        mbtn_isReady.setOnClickListener(this);

        Log.i("VideoView", "mIsReward: " + mIsReward);
        // Creates one ad object for the mode; its callbacks update the load button, the message
        // line and the show button.
        if (mIsReward) {
            tpReward = new TPReward(context, mAdUnitId);
            tpReward.setAdListener(new RewardAdListener() {
                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdFailed(TPAdError tpAdError) {
                    bindTextView(mbtn_load, loadState[0]);
                    bindTextView(R.id.tv_message, loadState[3]);

                }


                @Override
                public void onAdReward(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError error) {
                    bindTextView(mbtn_load, loadState[0]);
                    int errorCode = error.getErrorCode();
                    String errorMsg = error.getErrorMsg();
                    bindTextView(R.id.tv_message, "onAdVideoError :errorCode :" + errorCode + ", errorMsg :" + errorMsg);
                }

                @Override
                public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdVideoStart(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    bindTextView(R.id.tv_message, loadState[2]);
                    bindTextView(mbtn_load, loadState[0]);
                    mbtn_show.setEnabled(true);
                }
            });
            // Attaches a listener whose callbacks are all empty, so repeat-play events are
            // received and ignored.
            tpReward.setRewardAdExListener(new EmptyRewardAdExListener());

        } else {
            mTPInterstitial = new TPInterstitial(context, mAdUnitId);
            mTPInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    bindTextView(mbtn_load, loadState[0]);
                    bindTextView(R.id.tv_message, loadState[2]);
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
                public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                    int errorCode = tpAdError.getErrorCode();
                    String errorMsg = tpAdError.getErrorMsg();
                    bindTextView(R.id.tv_message, "onAdVideoError :errorCode :" + errorCode + ", errorMsg :" + errorMsg);
                }

                @Override
                public void onAdVideoStart(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                }
            });
        }
    }

    public void initView(Context context, String adUnitId, boolean isReward) {
        this.context = context;
        mAdUnitId = adUnitId;
        mIsReward = isReward;
        LayoutInflater.from(context).inflate(R.layout.tp_layout_loadad, this);
        initTextView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both modes switch the button and message to the loading text right after requesting; a
        // listener later replaces it with the result.
        if (id == R.id.btn_load) {
            if (mIsReward)
                tpReward.loadAd();
            else
                mTPInterstitial.loadAd();
            bindTextView(mbtn_load, loadState[1]);
            bindTextView(R.id.tv_message, loadState[1]);
        } else if (id == R.id.btn_isReady) {
            // Enables show only when the current mode's ad reports ready; the message line shows a
            // label followed by true or false.
            if (mIsReward) {
                boolean isReady = tpReward.isReady();
                mbtn_show.setEnabled(isReady);
                bindTextView(R.id.tv_message, "是否有可用广告" + isReady);
            } else {
                boolean isReady = mTPInterstitial.isReady();
                mbtn_show.setEnabled(isReady);
                bindTextView(R.id.tv_message, "是否有可用广告" + isReady);
            }
        } else if (id == R.id.btn_show) {
            if (mIsReward) {
                // Casts context to Activity, so this panel must be created with an Activity
                // context or the cast throws ClassCastException.
                tpReward.showAd((Activity) context, "");
            } else {
                mTPInterstitial.showAd((Activity) context, "");
            }
        }
    }

    /**
     * Looks the view up by id on each call; the id must name a TextView in the inflated layout.
     */
    private void bindTextView(int viewId, CharSequence text) {
        TextView textView = (TextView) this.findViewById(viewId);
        textView.setText(text);
    }

    private void bindTextView(Button textView, CharSequence text, boolean isEnabled) {
        textView.setText(text);
        textView.setEnabled(isEnabled);
    }

    private void bindTextView(Button textView, CharSequence text) {
        textView.setText(text);
    }

    /**
     * The null checks are needed because only the ad object of the chosen mode was created.
     */
    public void onDestroy() {
        if (tpReward != null)
            tpReward.onDestroy();
        if (mTPInterstitial != null)
            mTPInterstitial.onDestroy();
    }

}
