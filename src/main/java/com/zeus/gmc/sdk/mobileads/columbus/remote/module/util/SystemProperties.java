package com.zeus.gmc.sdk.mobileads.columbus.remote.module.util;

/**
 * Reads an Android system property; def when it is unset or cannot be read.
 */
public class SystemProperties {

    public static String get(String key, String def) {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
