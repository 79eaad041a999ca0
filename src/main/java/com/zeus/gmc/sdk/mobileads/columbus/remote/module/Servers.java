package com.zeus.gmc.sdk.mobileads.columbus.remote.module;

import java.util.Arrays;
import java.util.List;

/**
 * Hosts of the SDK's servers; the setting "columbus.servers" (comma separated) names them, this
 * machine by default.
 */
public class Servers {

    public static List<String> getDomainList() {
        return Arrays.asList(System.getProperty("columbus.servers", "127.0.0.1").split(","));
    }
}
