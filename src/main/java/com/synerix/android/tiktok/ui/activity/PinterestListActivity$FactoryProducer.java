package com.synerix.android.tiktok.ui.activity;

import kotlin.jvm.functions.Function0;
import androidx.activity.ComponentActivity;
import kotlin.jvm.internal.Lambda;

/**
 * Gives ViewModelLazy the activity's default factory. It is read only when the ViewModel is first
 * requested, not at construction.
 */
public final class PinterestListActivity$FactoryProducer extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public PinterestListActivity$FactoryProducer(ComponentActivity activity) {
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
