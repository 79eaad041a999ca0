/*
 * Network helpers built on the shared client from OkHttpClientHolder. getBitmap makes a blocking
 * GET and decodes the body into a Bitmap, and getOkHttpCacheDir gives the directory the holder
 * uses for its disk cache. The constants set the size of that cache and how old a cached image
 * response may be.
 */
package com.zeus.gmc.sdk.mobileads.columbus.remote.module.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zeus.gmc.sdk.mobileads.columbus.remote.module.network.OkHttpClientHolder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 网络请求相关工具方法
 */
public class NetWorkUtils {

    private static final String TAG = "NetWorkUtils";

    public static final int MAX_CACHE_SIZE = 50 * 1024 * 1024; // 50 MB, max size of disk cache
    /**
     * That is 7200 seconds, sent as the request's max-age, so a cached response older than this is
     * not served from the cache.
     */
    public static final int MAX_CACHE_AGE = 2 * 60 * 60; // 2 hour, max age of disk cache
    private static final String CACHE_FILE_NAME = "cache_ok_http_gmc";

    /**
     * Makes the network call synchronously on the calling thread; returns null on an I/O error,
     * when there is no body, or when BitmapFactory cannot decode the data.
     */
    public static Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        try {
            OkHttpClient client = OkHttpClientHolder.getOkHttpClient();

            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.maxAge(MAX_CACHE_AGE, TimeUnit.SECONDS);
            CacheControl cacheControl = cacheBuilder.build();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.method("GET", null);
            builder.cacheControl(cacheControl);
            Request request = builder.build();

            Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            if (body != null) {
                bitmap = BitmapFactory.decodeStream(body.byteStream());
            }
            response.close();
        } catch (IOException e) {
            MLog.e(TAG, "getBitmap had Exception, ", e);
        }

        return bitmap;
    }

    /**
     * Returns the absolute path of dirName inside the app's cache directory, creating it if
     * absent; returns an empty string when the context is null or any step throws.
     */
    private static String getCacheDir(Context context, String dirName) {
        String cacheDir = "";
        if (context == null) {
            return cacheDir;
        }
        try {
            String rootDir = context.getCacheDir().getAbsolutePath();
            File dir = new File(rootDir, dirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            cacheDir = dir.getAbsolutePath();
        } catch (Exception e) {
            MLog.e("", "get root dir exception: ", e);
        }
        return cacheDir;
    }

    public static String getOkHttpCacheDir(Context context) {
        return getCacheDir(context, CACHE_FILE_NAME);
    }
}
