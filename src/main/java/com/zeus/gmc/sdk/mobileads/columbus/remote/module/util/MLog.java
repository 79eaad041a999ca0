package com.zeus.gmc.sdk.mobileads.columbus.remote.module.util;

import android.util.Log;

import ah.a_2;

/**
 * The SDK's log, written through the app's one logger.
 */
public class MLog {

    public static void i(String tag, String msg) {
        a_2.a.j(tag);
        a_2.a.a(() -> msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        a_2.a.j(tag);
        a_2.a.b(() -> msg + "\n" + Log.getStackTraceString(t));
    }
}
