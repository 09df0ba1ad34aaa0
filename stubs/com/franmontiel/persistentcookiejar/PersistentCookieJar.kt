// Stand-in for PersistentCookieJar's jar (the library is not served): an OkHttp CookieJar over an in-memory
// cache whose persistent cookies are also kept in SharedPreferences; expired cookies are dropped.
package com.franmontiel.persistentcookiejar

import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Takes these concrete classes instead of the library's cache and persistor interfaces, and has no
 * clear() or clearSession() as the library's jar has.
 */
class PersistentCookieJar(private val cache: SetCookieCache, private val persistor: SharedPrefsCookiePersistor) : CookieJar {
    init {
        cache.addAll(persistor.loadAll())
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cache.addAll(cookies)
        // Session cookies live only as long as the process.
        persistor.saveAll(cookies.filter { it.persistent() })
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        persistor.removeAll(cache.removeExpired(System.currentTimeMillis()))
        return cache.filter { it.matches(url) }
    }
}
