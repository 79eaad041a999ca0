/*
 * Implements every extended reward callback with an empty body, so a reward ad can take this
 * listener and silently ignore its replay, repeat-impression, video and click events.
 */
package com.tradplus.meditaiton.uidview;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.RewardAdExListener;

public final class EmptyRewardAdExListener implements RewardAdExListener {
    @Override
    public void onAdPlayAgainReward(TPAdInfo tpAdInfo) {
    }

    @Override
    public void onAdAgainImpression(TPAdInfo tpAdInfo) {
    }

    @Override
    public void onAdAgainVideoEnd(TPAdInfo tpAdInfo) {
    }

    @Override
    public void onAdAgainVideoStart(TPAdInfo tpAdInfo) {
    }

    @Override
    public void onAdAgainVideoClicked(TPAdInfo tpAdInfo) {
    }
}
