package com.zeus.gmc.sdk.mobileads.columbus.remote.module.util;

import android.content.Context;

import java.util.Locale;

public class AndroidUtils {

    /**
     * The country of the device's first locale (of the default locale without a context).
     */
    public static String getRegion(Context context) {
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().getLocales().get(0);
        return locale.getCountry();
    }
}
