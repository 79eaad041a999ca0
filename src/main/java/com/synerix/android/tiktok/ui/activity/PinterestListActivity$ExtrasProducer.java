package com.synerix.android.tiktok.ui.activity;

import kotlin.jvm.functions.Function0;
import androidx.activity.ComponentActivity;
import kotlin.jvm.internal.Lambda;

/**
 * Gives ViewModelLazy the activity's default creation extras. It is read only on first ViewModel
 * access, not at construction.
 */
public final class PinterestListActivity$ExtrasProducer extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public PinterestListActivity$ExtrasProducer(ComponentActivity activity) {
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
