package com.synerix.android.tiktok.ui.activity;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Turns a UnaryFunction into a LiveData Observer; each onChanged value is passed straight to the
 * function.
 */
public final class PinterestListActivity$ObserverAdapter implements Observer, FunctionAdapter {
    public final Function1 function;

    public PinterestListActivity$ObserverAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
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
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the function only, to stay consistent with equals.
        return this.function.hashCode();
    }
}
