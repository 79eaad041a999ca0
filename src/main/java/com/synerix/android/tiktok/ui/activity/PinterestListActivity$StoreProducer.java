package com.synerix.android.tiktok.ui.activity;

import kotlin.jvm.functions.Function0;
import androidx.activity.ComponentActivity;
import kotlin.jvm.internal.Lambda;

/**
 * Gives ViewModelLazy the activity's store, so the ViewModel lives as long as that store and
 * survives configuration changes.
 */
public final class PinterestListActivity$StoreProducer extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public PinterestListActivity$StoreProducer(ComponentActivity activity) {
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
