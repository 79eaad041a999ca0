package lq;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The SDK's network interceptor over its server domains (domains: the hosts, queryParams: the query parameters the
 * SDK adds). It resolves nothing itself: each request goes on to the host and port it names.
 */
public class DnsInterceptor implements Interceptor {

    public static class Builder {
        public ArrayList<String> domains;
        public String[] queryParams;
    }

    public DnsInterceptor(Builder builder) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
