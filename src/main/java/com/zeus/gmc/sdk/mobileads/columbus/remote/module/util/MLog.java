/*
 * Forwards the SDK's info and error logs to AppLogger, setting the tag before each write.
 */
package com.zeus.gmc.sdk.mobileads.columbus.remote.module.util;

import android.util.Log;

import ah.AppLogger;

/**
 * The SDK's log, written through the app's one logger.
 */
public class MLog {

    public static void i(String tag, String msg) {
        AppLogger.writer.tag(tag);
        // Info messages are written at debug level and built lazily through a lambda.
        AppLogger.writer.d(() -> msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        AppLogger.writer.tag(tag);
        // The stack trace of t is appended after a newline.
        AppLogger.writer.e(() -> msg + "\n" + Log.getStackTraceString(t));
    }
}
