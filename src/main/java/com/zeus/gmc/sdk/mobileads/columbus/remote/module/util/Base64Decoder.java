package com.zeus.gmc.sdk.mobileads.columbus.remote.module.util;

/**
 * Where the code hides its own strings. No decoder: the string is handed back as it is, so what it
 * names (a debug property) is never found.
 */
public class Base64Decoder {

    public static String decode(String encoded) {
        return encoded;
    }
}
