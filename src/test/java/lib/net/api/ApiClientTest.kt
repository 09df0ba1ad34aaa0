/*
 * Calls ApiClient against StandInServer and checks its cookies through CookieStore. The first call
 * receives one session cookie, the second call must leave it unchanged, and a jar built over the
 * same persistor must load it too.
 */
package lib.net.api

import app.util.common.CookieStore
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.nnnvhhyq.adlf.ConfigRequest
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    @Before fun startServer() = StandInServer.start()

    @After fun stopServer() = StandInServer.stop()

    @Test fun backendCookieIsSentBackAndKeptForANewJar() = runBlocking {
        val client = ApiClient(2)
        val url = HttpUrl.get(client.baseUrl)
        assertEquals(200, client.getApiService().getAgreementList().code)
        // The cookies the shared jar would send to the base URL. Exactly one is expected after the
        // first call.
        val issued = CookieStore.cookieJar.loadForRequest(url).map { it.toString() }
        assertEquals(1, issued.size)
        // The server issues a new session cookie to a request that doesn't bring the one it issued.
        client.getApiService().getConfig(ConfigRequest().apply { configKey = "version_message_info" })
        assertEquals(issued, CookieStore.cookieJar.loadForRequest(url).map { it.toString() })
        // The store's own persistor: in a test suite it may hold the App of an earlier test.
        val persistor = CookieStore::class.java.getDeclaredField("cookiePersistor").apply { isAccessible = true }.get(null)
        // The new SetCookieCache starts empty and loads from the persistor, so a match shows the
        // cookie was persisted, not only held in memory.
        val newJar = PersistentCookieJar(SetCookieCache(), persistor as SharedPrefsCookiePersistor)
        assertEquals(issued, newJar.loadForRequest(url).map { it.toString() })
    }
}
