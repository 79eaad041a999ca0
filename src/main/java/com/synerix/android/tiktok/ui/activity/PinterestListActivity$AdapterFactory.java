package com.synerix.android.tiktok.ui.activity;

import kotlin.jvm.functions.Function0;
import listing.PinterestListAdapter;
import kotlin.jvm.internal.Lambda;

/**
 * Shared, stateless factory for adapterLazy. Each invoke builds a new adapter, so the lazy holder
 * must call it only once.
 */
public final class PinterestListActivity$AdapterFactory extends Lambda implements Function0 {
    public static final PinterestListActivity$AdapterFactory INSTANCE = new PinterestListActivity$AdapterFactory(0);

    public PinterestListActivity$AdapterFactory(int arity) {
        super(arity);
    }

    /**
     * Creates the adapter for the Pinterest list.
     */
    @Override
    public final Object invoke() {
        return new PinterestListAdapter();
    }
}
