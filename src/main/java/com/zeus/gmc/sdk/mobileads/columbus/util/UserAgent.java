package com.zeus.gmc.sdk.mobileads.columbus.util;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The device's user agent (that of its web view).
 */
public class UserAgent {

    public static String get(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
