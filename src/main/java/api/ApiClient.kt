package api

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/** The app's calls to outside forms, sent as they are (no converter: request and reply bodies stay raw). */
interface ApiClient {

    /** POSTs the form [body] to [url]. */
    @POST
    fun signTTDownloader(@Url url: String, @Body body: RequestBody): Call<Void>

    companion object {
        /** Setting `api.host` (e.g. `http://127.0.0.1:8080`): send every call to this scheme, host and port instead. */
        private val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val host = System.getProperty("api.host")?.toHttpUrlOrNull()
                ?: return@addInterceptor chain.proceed(request)
            val url = request.url.newBuilder().scheme(host.scheme).host(host.host).port(host.port).build()
            chain.proceed(request.newBuilder().url(url).build())
        }.build()

        val instance: ApiClient by lazy {
            Retrofit.Builder().baseUrl("https://docs.google.com/").client(client).build().create(ApiClient::class.java)
        }
    }
}
