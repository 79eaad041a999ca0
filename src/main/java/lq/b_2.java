package lq;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The SDK's network interceptor over its server domains (a: the hosts, b: the query parameters the
 * SDK adds). It resolves nothing itself: each request goes on to the host and port it names.
 */
public class b_2 implements Interceptor {

    public static class a_2 {
        public ArrayList<String> a;
        public String[] b;
    }

    public b_2(a_2 builder) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
