package com.synerix.android.tiktok.ui.activity;

import functions.NullaryFunction;
import host.ViewModelHostActivity;
import runtime.LambdaBase;

/**
 * Gives ViewModelLazy the activity's default factory. It is read only when the ViewModel is first
 * requested, not at construction.
 */
public final class PinterestListActivity$FactoryProducer extends LambdaBase implements NullaryFunction {
    public final ViewModelHostActivity activity;

    public PinterestListActivity$FactoryProducer(ViewModelHostActivity activity) {
        super(0);
        this.activity = activity;
    }

    /**
     * Returns the activity's default ViewModel factory.
     */
    @Override
    public final Object invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
