package com.zeus.gmc.sdk.mobileads.columbus.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared thread pool.
 */
public class ciio2c {

    public static final ExecutorService c2oc2i = Executors.newCachedThreadPool();
}
