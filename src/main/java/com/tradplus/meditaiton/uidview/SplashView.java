/*
 * Builds a panel with load and show buttons that drives one splash ad. The constructor flag picks
 * either a standard TPSplash or a TPNativeSplash drawn through CustomAdRender. The constructor
 * stores the container and the flag, then initView inflates the layout, wires the buttons and
 * creates the single ad object for that mode. Pressing load starts a request; the SDK listeners
 * report back by rewriting the button and message texts and enabling show; show places the ad in
 * the shared container. Both modes empty that container when the ad closes, and onDestroy releases
 * whichever ad object exists.
 */
package com.tradplus.meditaiton.uidview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.common.serialization.JSON;
import com.tradplus.ads.open.DownloadListener;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.nativead.NativeSplashAdListener;
import com.tradplus.ads.open.nativead.TPNativeAdRender;
import com.tradplus.ads.open.nativead.TPNativeSplash;
import com.tradplus.ads.open.splash.SplashAdListener;
import com.tradplus.ads.open.splash.TPSplash;
import com.tradplus.meditaiton.tools.R;

public class SplashView extends LinearLayout implements View.OnClickListener {

    /**
     * Looked up from the inflated layout in initTextView; these stay null until initView has run.
     */
    private Button mbtn_load, mbtn_show, mbtn_isReady;
    /**
     * Standard splash ad, created only when isNormalSpalsh is true and otherwise left null.
     */
    private TPSplash mTPSplash;
    private String mAdUnitId;
    /**
     * Host view group supplied by the caller: standard mode passes it to loadAd, native mode adds
     * the splash view to it on show, and both listeners empty it when the ad closes.
     */
    private ViewGroup adContainer;
    private Context context;
    private String TAG = "SplashView";
    /**
     * Selects the mode and is read by initSplash and onClick, so it must be assigned before
     * initView runs.
     */
    private boolean isNormalSpalsh = false;
    /**
     * Texts for the load button and message line, indexed 0 idle, 1 loading, 2 loaded, 3 failed;
     * for example a successful load writes index 2 into the message and puts index 0 back on the
     * button.
     */
    private String[] loadState = new String[]{"Load", "Loading", "Loaded", "LoadFailed"};
    /**
     * Native splash ad, created only when isNormalSpalsh is false and otherwise left null.
     */
    private TPNativeSplash tpNativeSplash;

    /**
     * The container and mode flag are assigned before initView because initView calls initSplash,
     * which branches on isNormalSpalsh; if the flag were assigned afterwards it would still hold
     * its default false, and the native ad would always be built.
     */
    public SplashView(Context context, String adUnitId, ViewGroup adContainer, boolean isNormalSpalsh) {
        super(context);
        this.adContainer = adContainer;
        this.isNormalSpalsh = isNormalSpalsh;
        initView(context, adUnitId);
    }

    /**
     * Finds the three buttons in the layout that initView inflated and registers this view as
     * click handler for load and show. It also hands the stored context to the SDK's global
     * instance, so the context field must already be set.
     */
    private void initTextView() {
        mbtn_load = this.findViewById(R.id.btn_load);
        mbtn_show = this.findViewById(R.id.btn_show);
        mbtn_isReady = this.findViewById(R.id.btn_isReady);
        mbtn_load.setOnClickListener(this);
        mbtn_show.setOnClickListener(this);
        GlobalTradPlus.getInstance().refreshContext(context);
    }

    /**
     * Stores the context and ad unit id first, because inflation, initTextView and initSplash all
     * read these fields. Inflating with this view as parent lets findViewById on this locate the
     * buttons.
     */
    public void initView(Context context, String adUnitId) {
        this.context = context;
        mAdUnitId = adUnitId;
        LayoutInflater.from(context).inflate(R.layout.tp_layout_loadad, this);
        initTextView();
        initSplash();
    }

    /**
     * Creates exactly one ad object for the chosen mode and attaches its listeners; no request is
     * made here, and loading waits for the load button.
     */
    private void initSplash() {
        if (isNormalSpalsh) {
            mTPSplash = new TPSplash(context, mAdUnitId);
            // Result callbacks of the standard splash: load success and failure update the
            // on-screen state, while the others only log or toast.
            mTPSplash.setAdListener(new SplashAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                    Log.i(TAG, "onAdLoaded: " + JSON.toJSONString(tpAdInfo));
                    Log.i(TAG, "onAdLoaded: splash object " + mTPSplash.getSplashAd());
                    Toast.makeText(context, "Ad Loaded " + tpAdInfo.tpAdUnitId, Toast.LENGTH_SHORT).show();
                    bindTextView(R.id.tv_message, loadState[2]);
                    bindTextView(mbtn_load, loadState[0]);
                    mbtn_show.setEnabled(true);
                }

                @Override
                public void onAdLoadFailed(TPAdError tpAdError) {
                    bindTextView(mbtn_load, loadState[0]);
                    bindTextView(R.id.tv_message, loadState[3]);
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    Log.i(TAG, "onAdImpression: " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    Log.i(TAG, "onAdClosed: " + JSON.toJSONString(tpAdInfo));
                    adContainer.removeAllViews();
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    Log.i(TAG, "onAdClicked: " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onZoomOutStart(TPAdInfo tpAdInfo) {
                    Log.i(TAG, "onZoomOutStart: " + JSON.toJSONString(tpAdInfo));
                    Toast.makeText(context, "Ad ZoomOutStart " + tpAdInfo.tpAdUnitId, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onZoomOutEnd(TPAdInfo tpAdInfo) {
                    Log.i(TAG, "onZoomOutEnd: " + JSON.toJSONString(tpAdInfo));
                    Toast.makeText(context, "Ad ZoomOutEnd " + tpAdInfo.tpAdUnitId, Toast.LENGTH_SHORT).show();
                }


                @Override
                public void onAdShowFailed(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                    Log.i(TAG, "Splash onAdShowFailed: ErrorMsg :" + tpAdError.getErrorMsg() + " , ErrorCode : " + tpAdError.getErrorCode());
                }
            });
            // Receives progress of the layered load. Every callback only logs under the
            // TradPlusData tag, except the final one, which toasts whether all layers loaded.
            mTPSplash.setAllAdLoadListener(new LoadAdEveryLayerListener() {

                @Override
                public void onAdAllLoaded(boolean isAllLoaded) {
                    Toast.makeText(context, "广告位 All Loaded: " + isAllLoaded, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdStartLoad(String adUnitId) {
                    Log.d("TradPlusData", " onAdStartLoad SDK Data : " + adUnitId);
                }

                @Override
                public void onAdIsLoading(String adUnitId) {
                    Log.d("TradPlusData", "onAdIsLoading Data : " + adUnitId);
                }

                @Override
                public void onBiddingStart(TPAdInfo tpAdInfo) {
                    Log.d("TradPlusData", " onBiddingStart SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                    Log.d("TradPlusData", " onBiddingEnd SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void oneLayerLoadStart(TPAdInfo tpAdInfo) {
                    Log.d("TradPlusData", " oneLayerLoadStart SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                    Log.d("TradPlusData", " oneLayerLoaded SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    Log.d("TradPlusData", "广告位 SDK oneLayerLoadFailed Data : " + JSON.toJSONString(tpAdInfo));
                }

            });

            // Download progress of the ad; each callback logs only the serialized ad info and
            // ignores the byte counts, URL and name it receives.
            mTPSplash.setDownloadListener(new DownloadListener() {


                @Override
                public void onDownloadStart(TPAdInfo tpAdInfo, long currBytes, long totalBytes, String url, String name) {
                    Log.d(TAG, " onDownloadStart SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onDownloadUpdate(TPAdInfo tpAdInfo, long currBytes, long totalBytes, String url, String name, int schedule) {
                    Log.d(TAG, "广告位 onDownloadUpdate SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onDownloadPause(TPAdInfo tpAdInfo, long currBytes, long totalBytes, String url, String name) {
                    Log.d(TAG, "广告位 onDownloadPause SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onDownloadFail(TPAdInfo tpAdInfo, long currBytes, long totalBytes, String url, String name) {
                    Log.d(TAG, "广告位 onDownloadFail SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onInstalled(TPAdInfo tpAdInfo, long currBytes, long totalBytes, String url, String name) {
                    Log.d(TAG, "广告位 onInstalled SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onDownloadFinish(TPAdInfo tpAdInfo, long currBytes, long totalBytes, String url, String name) {
                    Log.d(TAG, "广告位 onDownloadFinish SDK Data : " + JSON.toJSONString(tpAdInfo));
                }
            });
        } else {

            // In native mode the ad unit id is not given to the constructor; onClick passes it to
            // loadAd instead.
            tpNativeSplash = new TPNativeSplash(context);
            // The renderer is attached before any load, so the native splash has CustomAdRender
            // available when it builds the ad's layout.
            tpNativeSplash.setNativeAdRender(new CustomAdRender());
            tpNativeSplash.setAdListener(new NativeSplashAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    super.onAdLoaded(tpAdInfo);
                    Log.d("TradPlusData", " onAdLoaded SDK Data : " + JSON.toJSONString(tpAdInfo));
                    Log.i(TAG, "onAdLoaded: " + JSON.toJSONString(tpAdInfo));
                    Toast.makeText(context, "Ad Loaded " + tpAdInfo.tpAdUnitId, Toast.LENGTH_SHORT).show();
                    bindTextView(R.id.tv_message, loadState[2]);
                    bindTextView(mbtn_load, loadState[0]);
                    mbtn_show.setEnabled(true);
                }

                @Override
                public void onAdLoadFailed(TPAdError tpAdError) {
                    Toast.makeText(context, "NativeAd onAdLoadFailed", Toast.LENGTH_SHORT).show();
                    Log.d("TradPlusData", " onAdLoadFailed SDK Data : " + tpAdError.getErrorMsg());
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    Toast.makeText(context, "NativeAd onAdImpression", Toast.LENGTH_SHORT).show();
                    Log.d("TradPlusData", " onAdImpression SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    Toast.makeText(context, "NativeAd onAdClosed", Toast.LENGTH_SHORT).show();
                    Log.d("TradPlusData", " onAdClosed SDK Data : " + JSON.toJSONString(tpAdInfo));
                    adContainer.removeAllViews();
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    Toast.makeText(context, "NativeAd onAdClicked", Toast.LENGTH_SHORT).show();
                    Log.d("TradPlusData", " onAdClicked SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onClickSkip(TPAdInfo tpAdInfo) {
                    Toast.makeText(context, "NativeAd onClickSkip", Toast.LENGTH_SHORT).show();
                    Log.d("TradPlusData", " onClickSkip SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onShowSkip(TPAdInfo tpAdInfo) {
                    Toast.makeText(context, "NativeAd onShowSkip", Toast.LENGTH_SHORT).show();
                    Log.d("TradPlusData", " onShowSkip SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onCountDown(TPAdInfo tpAdInfo, int progress) {
                    Toast.makeText(context, "NativeAd onCountDown", Toast.LENGTH_SHORT).show();
                    // The countdown progress is logged; a toast fires on every tick.
                    Log.d("TradPlusData", "progress = " + progress + " onCountDown SDK Data : " + JSON.toJSONString(tpAdInfo));
                }
            });
            // Layer listener for native loads: onAdStartLoad is empty, the others log, and the
            // final all-loaded result is also toasted.
            tpNativeSplash.setAllAdLoadListener(new LoadAdEveryLayerListener() {

                @Override
                public void onAdAllLoaded(boolean adsLoadedAdded) {
                    Toast.makeText(context, "广告位 All Loaded: " + adsLoadedAdded, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdStartLoad(String adUnitId) {
                }

                @Override
                public void onAdIsLoading(String adUnitId) {
                    Log.d("TradPlusData", "onAdIsLoading Data : " + adUnitId);
                }

                @Override
                public void onBiddingStart(TPAdInfo tpAdInfo) {
                    Log.d("TradPlusData", " onBiddingStart SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                    Log.d("TradPlusData", " onBiddingEnd SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void oneLayerLoadStart(TPAdInfo tpAdInfo) {
                    Log.d("TradPlusData", " onLoadAdStart SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                    Log.d("TradPlusData", " oneLayerLoaded SDK Data : " + JSON.toJSONString(tpAdInfo));
                }

                @Override
                public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    Log.d("TradPlusData", "广告位 SDK oneLayerLoadFailed Data : " + JSON.toJSONString(tpAdInfo));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_load) {
            if (isNormalSpalsh) {
                // The standard splash receives the container at load time, and the button shows
                // the loading text until a listener callback resets it.
                mTPSplash.loadAd(adContainer);
                bindTextView(mbtn_load, loadState[1]);
            } else {
                // Load only; the ad is shown from the show button
                tpNativeSplash.closeAutoShow();
                // Native loads leave the load button text unchanged; only the listener reports the
                // outcome.
                tpNativeSplash.loadAd(mAdUnitId);
            }


        } else if (id == R.id.btn_isReady) {
            // When ready, show is enabled and the load button shows the loaded text; in either
            // case the message line shows a label followed by true or false.
            boolean isReady = mTPSplash.isReady();
            mbtn_show.setEnabled(isReady);
            if (isReady) {
                bindTextView(mbtn_load, loadState[2]);
            }
            bindTextView(R.id.tv_message, "是否有可用广告" + isReady);

        } else if (id == R.id.btn_show) {
            if (isNormalSpalsh) {
                // Shows the standard splash with a null argument; its container was already
                // supplied to loadAd.
                mTPSplash.showAd(null);
            } else {
                // Clears the container and adds the native splash view before calling showAd, so
                // the view is already attached when it is shown.
                adContainer.removeAllViews();
                adContainer.addView(tpNativeSplash);
                tpNativeSplash.showAd();
            }


        }
    }

    /**
     * Looks the view up by id on every call and casts it to TextView, so the id must belong to a
     * TextView in the inflated layout.
     */
    private void bindTextView(int viewId, CharSequence text) {
        TextView textView = (TextView) this.findViewById(viewId);
        textView.setText(text);
    }

    /**
     * Overload for buttons already held in fields, so no lookup is needed.
     */
    private void bindTextView(Button textView, CharSequence text) {
        textView.setText(text);
    }

    /**
     * Non-static inner class so that it can use the outer view's context to inflate the native
     * splash layout, which it returns from createAdLayoutView.
     */
    public class CustomAdRender extends TPNativeAdRender {

        @Override
        public ViewGroup createAdLayoutView() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent, so this method does not attach the layout to any view.
            ViewGroup adView = (ViewGroup) inflater.inflate(R.layout.tp_tool_native_splash_ad, null);
            // Registers the title, subtitle, call-to-action, icon and main image views from the
            // layout with the renderer, passing true with each.
            setTitleView((TextView) adView.findViewById(R.id.native_title), true);
            setSubTitleView((TextView) adView.findViewById(R.id.native_text), true);
            setCallToActionView((TextView) adView.findViewById(R.id.native_cta_btn), true);
            setIconView((ImageView) adView.findViewById(R.id.native_icon_image), true);
            setImageView((ImageView) adView.findViewById(R.id.mopub_native_main_image), true);
            return adView;
        }
    }

    /**
     * Releases whichever ad object was created; the null checks are needed because each mode
     * creates only one of the two.
     */
    public void onDestroy() {
        if (tpNativeSplash != null)
            tpNativeSplash.onDestroy();
        if (mTPSplash != null)
            mTPSplash.onDestroy();
    }
}
