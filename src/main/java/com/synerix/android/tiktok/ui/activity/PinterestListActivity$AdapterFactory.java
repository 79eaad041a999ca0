package com.synerix.android.tiktok.ui.activity;

import functions.NullaryFunction;
import listing.PinterestListAdapter;
import runtime.LambdaBase;

/**
 * Shared, stateless factory for adapterLazy. Each invoke builds a new adapter, so the lazy holder
 * must call it only once.
 */
public final class PinterestListActivity$AdapterFactory extends LambdaBase implements NullaryFunction {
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
