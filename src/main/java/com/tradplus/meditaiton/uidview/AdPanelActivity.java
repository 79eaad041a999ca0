package com.tradplus.meditaiton.uidview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Example host of one ad test panel. Extras: "panel" (banner, native, interactive, offerwall,
 * splash, video), "unit" (the ad unit id) and "kind" ("native" for a native banner or native
 * splash, "interstitial" for an interstitial video; a reward video otherwise). Interactive and
 * splash ads are shown in the container below the panel.
 */
public class AdPanelActivity extends Activity {
    private Runnable release;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String unit = getIntent().getStringExtra("unit");
        String kind = getIntent().getStringExtra("kind");
        boolean isNative = "native".equals(kind);
        FrameLayout container = new FrameLayout(this);
        View panel;
        switch (String.valueOf(getIntent().getStringExtra("panel"))) {
            case "banner": BannerView banner = new BannerView(this, unit, isNative); release = banner::onDestroy; panel = banner; break;
            case "native": NativeView nativeView = new NativeView(this, unit); release = nativeView::onDestroy; panel = nativeView; break;
            case "interactive": InterActiveView interActive = new InterActiveView(this, unit, container); release = interActive::onDestroy; panel = interActive; break;
            case "offerwall": OfferWallView offerWall = new OfferWallView(this, unit); release = offerWall::onDestroy; panel = offerWall; break;
            case "splash": SplashView splash = new SplashView(this, unit, container, !isNative); release = splash::onDestroy; panel = splash; break;
            case "video": VideoView video = new VideoView(this, unit, !"interstitial".equals(kind)); release = video::onDestroy; panel = video; break;
            default: throw new IllegalArgumentException("unknown panel " + getIntent().getStringExtra("panel"));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(panel);
        root.addView(container);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        release.run();
        super.onDestroy();
    }
}
