package com.zeus.gmc.sdk.mobileads.columbus.util;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The device's user agent (that of its web view).
 */
public class ciiioc2ioc {

    public static String coi222o222(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }
}
