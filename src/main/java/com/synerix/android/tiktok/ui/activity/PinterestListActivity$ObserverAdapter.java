package com.synerix.android.tiktok.ui.activity;

import androidx.lifecycle.Observer;

import core.FunctionBase;
import functions.UnaryFunction;
import runtime.FunctionAdapter;
import runtime.RuntimeChecks;

/**
 * Turns a UnaryFunction into a LiveData Observer; each onChanged value is passed straight to the
 * function.
 */
public final class PinterestListActivity$ObserverAdapter implements Observer, FunctionAdapter {
    public final UnaryFunction function;

    public PinterestListActivity$ObserverAdapter(UnaryFunction function) {
        this.function = function;
    }

    @Override
    public final FunctionBase<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object o) {
        this.function.invoke(o);
    }

    @Override
    public final boolean equals(Object obj) {
        // Two adapters are equal when they wrap the same function, so a new wrapper around that
        // function matches an existing one.
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            return RuntimeChecks.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the function only, to stay consistent with equals.
        return this.function.hashCode();
    }
}
