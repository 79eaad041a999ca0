package com.zeus.gmc.sdk.mobileads.columbus.remote.module;

/**
 * The SDK's HTTP transport: performs one request, giving null when it fails.
 */
public abstract class HttpClient {

    public abstract HttpResponse performRequest(HttpRequest request);
}
