/*
 * Builds a Retrofit service for one of two base URLs read from resources. All instances share a
 * single OkHttp client, which keeps cookies in CookieStore and logs every response. The URL is
 * fixed when the ApiClient is created, while each getApiService call builds a new Retrofit around
 * the shared client.
 */
package lib.net.api

import android.util.Log
import app.util.common.CookieStore
import app.util.text.isProbablyUtf8
import com.core.application.App
import com.tj.clear.zzwjglds.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit client. [host] picks the base URL from the settings in strings_net.xml: 3 the
 * horoscope service, any other (2) the app's backend, both at port R.integer.net_port of this machine.
 */
class ApiClient(host: Int) {
    val baseUrl: String = App.getInstance().resources.let {
        // The port is passed as a format argument, so the chosen host string needs an integer
        // placeholder to include it.
        it.getString(if (host == 3) R.string.net_host_astro else R.string.net_host_app, it.getInteger(R.integer.net_port))
    }

    fun getApiService(): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    companion object {
        private val client = OkHttpClient.Builder()
            .cookieJar(CookieStore.cookieJar)
            .addInterceptor { chain ->
                val response = chain.proceed(chain.request())
                val source = response.body()!!.source()
                // Requesting Long.MAX_VALUE buffers the whole body, and reading from a clone
                // leaves that buffer intact for the converter that reads the response afterwards.
                source.request(Long.MAX_VALUE)
                val buffer = source.buffer()
                // The body is logged only when it is probably text.
                val body = if (buffer.isProbablyUtf8()) buffer.clone().readUtf8() else "(binary body)"
                Log.d("ApiClient", "${chain.request().method()} ${chain.request().url()} ${response.code()} $body")
                response
            }
            .build()
    }
}
