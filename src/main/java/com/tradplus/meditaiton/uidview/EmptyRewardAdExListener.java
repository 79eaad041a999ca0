package com.tradplus.meditaiton.uidview;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.RewardAdExListener;

/**
 * No-op RewardAdExListener, so TPReward always has a listener and play-again events are ignored.
 */
public final class EmptyRewardAdExListener implements RewardAdExListener {
    @Override
    public void onAdPlayAgainReward(TPAdInfo arg0) {
    }

    @Override
    public void onAdAgainImpression(TPAdInfo arg0) {
    }

    @Override
    public void onAdAgainVideoEnd(TPAdInfo arg0) {
    }

    @Override
    public void onAdAgainVideoStart(TPAdInfo arg0) {
    }

    @Override
    public void onAdAgainVideoClicked(TPAdInfo arg0) {
    }
}
