// Stand-in for PersistentCookieJar's persistor (the library is not served): each cookie kept in
// SharedPreferences as its Set-Cookie text, under its domain, path and name.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl

class SharedPrefsCookiePersistor(context: Context) {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        Cookie.parse(HttpUrl.get("http://" + key.substringBefore('|') + "/"), value as String)
    }

    fun saveAll(cookies: Collection<Cookie>) {
        prefs.edit().apply { cookies.forEach { putString(key(it), it.toString()) } }.commit()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        prefs.edit().apply { cookies.forEach { remove(key(it)) } }.commit()
    }

    /**
     * The library's key starts with the scheme ("http" or "https"), and its stored value is an
     * encoded serialized cookie, not the Set-Cookie text.
     */
    private fun key(cookie: Cookie) = "${cookie.domain()}|${cookie.path()}|${cookie.name()}"
}
