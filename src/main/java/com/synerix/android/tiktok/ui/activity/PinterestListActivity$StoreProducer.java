package com.synerix.android.tiktok.ui.activity;

import functions.NullaryFunction;
import host.ViewModelHostActivity;
import runtime.LambdaBase;

/**
 * Gives ViewModelLazy the activity's store, so the ViewModel lives as long as that store and
 * survives configuration changes.
 */
public final class PinterestListActivity$StoreProducer extends LambdaBase implements NullaryFunction {
    public final ViewModelHostActivity activity;

    public PinterestListActivity$StoreProducer(ViewModelHostActivity activity) {
        super(0);
        this.activity = activity;
    }

    /**
     * Returns the activity's ViewModel store.
     */
    @Override
    public final Object invoke() {
        return this.activity.getViewModelStore();
    }
}
