package com.synerix.android.tiktok.ui.activity;

import functions.NullaryFunction;
import host.ViewModelHostActivity;
import runtime.LambdaBase;

/**
 * Gives ViewModelLazy the activity's default creation extras. It is read only on first ViewModel
 * access, not at construction.
 */
public final class PinterestListActivity$ExtrasProducer extends LambdaBase implements NullaryFunction {
    public final ViewModelHostActivity activity;

    public PinterestListActivity$ExtrasProducer(ViewModelHostActivity activity) {
        super(0);
        this.activity = activity;
    }

    /**
     * Returns the activity's default ViewModel creation extras.
     */
    @Override
    public final Object invoke() {
        return this.activity.getDefaultViewModelCreationExtras();
    }
}
