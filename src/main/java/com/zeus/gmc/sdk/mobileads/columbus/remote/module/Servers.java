package com.zeus.gmc.sdk.mobileads.columbus.remote.module;

import java.util.Collections;
import java.util.List;

/**
 * Hosts of the SDK's servers: none here (the list goes only to the interceptor lq.DnsInterceptor, which resolves nothing).
 */
public class Servers {

    public static List<String> getDomainList() {
        return Collections.emptyList();
    }
}
