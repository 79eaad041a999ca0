/*
 * Holds one lazily built OkHttpClient that callers across the process share through
 * getOkHttpClient. initialize has to store a Context before the first build, because the disk
 * cache directory and the User-Agent both come from it; with no context, the client is built
 * without a cache. Each request passes through three interceptors in turn. The header interceptor
 * sets a sanitized User-Agent that is computed once and then reused. The logging interceptor
 * follows, and setLogEnabled can change its level after the client exists. The DNS network
 * interceptor, configured with the server domain list, comes last.
 */
package com.zeus.gmc.sdk.mobileads.columbus.remote.module.network;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.remote.module.Servers;
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.util.Base64Decoder;
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.util.NetWorkUtils;
import com.zeus.gmc.sdk.mobileads.columbus.remote.module.util.SystemProperties;
import com.zeus.gmc.sdk.mobileads.columbus.util.UserAgent;
import com.zeus.gmc.sdk.mobileads.columbus.util.ThreadPool;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import lq.DnsInterceptor;

import okhttp3.Cache;
import okhttp3.Response;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientHolder {

    /**
     * Set only by initialize, and read when the client is first built and when the User-Agent is
     * first computed.
     */
    private static Context mContext;

    private static final String TAG = "OkHttpClientHolder";
    private static final int DEFAULT_TIME_OUT = 30;

    /**
     * Holds the result of getUserAgent, but only once that result is non-empty, so an empty result
     * is computed again on every request.
     */
    private static String sUserAgent;

    // log
    private static HttpLoggingInterceptor mLogInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            // URL-decodes each log line so encoded query parameters are readable; if decoding
            // throws, for example on a malformed % escape, the raw message is logged instead.
            try {
                MLog.i("OkHttp", URLDecoder.decode(message));
            } catch (Exception e) {
                MLog.i("OkHttp", message);
            }
        }
    });
    /**
     * Volatile so that the double-checked build in getOkHttpClient hands other threads a fully
     * built client.
     */
    public static volatile OkHttpClient mOkHttpClient;

    private OkHttpClientHolder() {

    }

    private static void enableTls(OkHttpClient.Builder builder) {
    }

    public static Context getApplicationContext() {
        return mContext;
    }

    private static Interceptor getHeaderIntercepter() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // OkHttp requests are immutable, so the header change is made on a copy built from
                // the original.
                Request.Builder builder = chain.request().newBuilder();
                builder.removeHeader("User-Agent");//將okhttp默認userAgent移除掉，防止造成重複
                builder.addHeader("User-Agent", getUserAgent());
                return chain.proceed(builder.build());
            }
        };
    }

    public static OkHttpClient getOkHttpClient() {

        // Once the client exists, this check skips the lock; the second check inside the lock
        // stops two threads that both saw null from each building a client.
        if (mOkHttpClient == null) {
            //利用java多线程双检锁
            //步骤一：加同步锁
            synchronized (OkHttpClient.class) {
                if (mOkHttpClient == null) {

                    // 先关掉 OkHttp 的 log
                    mLogInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                    // The domain list is filled before the DnsInterceptor is constructed from this
                    // builder, and its only query parameter name is r.
                    DnsInterceptor.Builder builder = new DnsInterceptor.Builder();
                    ArrayList domains = builder.domains = new ArrayList<>();
                    builder.queryParams = new String[]{"r"};
                    domains.addAll(Servers.getDomainList());
                    DnsInterceptor dnsResolver = new DnsInterceptor(builder);

                    // Application interceptors run in the order they are added, so the header
                    // interceptor runs before the log interceptor, and the log shows the replaced
                    // User-Agent.
                    OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
                    okHttpBuilder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                    okHttpBuilder.readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                    okHttpBuilder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
                    // Calls are dispatched on the shared ThreadPool executor instead of a pool
                    // created by OkHttp.
                    okHttpBuilder.dispatcher(new Dispatcher(ThreadPool.EXECUTOR));

                    // add interceptor
                    okHttpBuilder.addInterceptor(getHeaderIntercepter());

                    // add log
                    okHttpBuilder.addInterceptor(mLogInterceptor);

                    // add dns resolver
                    okHttpBuilder.addNetworkInterceptor(dnsResolver);

                    // add cache
                    String httpCacheDir = NetWorkUtils.getOkHttpCacheDir(mContext);
                    // The path is empty when there is no context or resolving the directory threw,
                    // and then the client gets no disk cache.
                    if (!TextUtils.isEmpty(httpCacheDir)) {
                        // The cache is capped at MAX_CACHE_SIZE, 50 × 1024 × 1024 = 52,428,800
                        // bytes.
                        Cache cache = new Cache(
                                new File(httpCacheDir),
                                NetWorkUtils.MAX_CACHE_SIZE);
                        okHttpBuilder.cache(cache);
                    }

                    enableTls(okHttpBuilder);

                    mOkHttpClient = okHttpBuilder.build();
                }
            }
        }
        return mOkHttpClient;
    }

    private static String getUserAgent() {
        // Returns the stored value after the first non-empty computation.
        if (!TextUtils.isEmpty(sUserAgent)) {
            return sUserAgent;
        }
        String userAgent;
        try {
            userAgent = UserAgent.get(mContext);
        } catch (final Exception e) {
            // If UserAgent.get throws, the JVM's http.agent system property is used instead.
            userAgent = System.getProperty("http.agent");
        }
        if (userAgent == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        final int length = userAgent.length();
        //U+0020 以下的字符 和 U+007f 字符在 HTTP 头中是不允许出现的
        for (int i = 0; i < length; i++) {
            final char c = userAgent.charAt(i);
            if (c > '\u001f' && c < '\u007f') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sUserAgent = sb.toString();
        return sUserAgent;
    }

    /**
     * Must be called before the first getOkHttpClient, because a client that is already built
     * keeps whatever cache setting it got.
     */
    public static void initialize(Context context) {
        mContext = context;
    }

    public static void setLogEnabled(boolean logEnabled) {
        try {
            // Body logging needs both the caller's flag and a system property that reads as true;
            // the property defaults to false.
            String debugWeb = SystemProperties.get(Base64Decoder.decode("ZGVidWcuYWQuc0xvZw=="), "false");
            if (logEnabled && Boolean.parseBoolean(debugWeb)) {
                // Builds the client first, because building sets the log level to NONE and would
                // otherwise undo the BODY level set next.
                getOkHttpClient();
                mLogInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            } else {
                mLogInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            }
        } catch (Exception e) {
            // A failure here is logged, and the current log level stays as it was.
            MLog.i(TAG, e.getMessage());
        }
    }
}
