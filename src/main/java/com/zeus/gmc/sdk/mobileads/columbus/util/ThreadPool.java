/*
 * Holds one executor that the SDK's code shares for background work.
 */
package com.zeus.gmc.sdk.mobileads.columbus.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared thread pool.
 */
public class ThreadPool {

    /**
     * A cached pool creates threads as tasks need them and reuses idle ones.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
}
