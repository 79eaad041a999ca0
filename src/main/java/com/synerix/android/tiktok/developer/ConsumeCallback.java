/*
 * A one-argument Kotlin function, shared through INSTANCE, that takes a Boolean consume result,
 * unboxes it without using it, and returns Unit.
 */
package com.synerix.android.tiktok.developer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConsumeCallback extends Lambda implements Function1 {
    public static final ConsumeCallback INSTANCE = new ConsumeCallback(1);

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        return Unit.INSTANCE;
    }

    public ConsumeCallback(int arity) {
        super(arity);
    }
}
