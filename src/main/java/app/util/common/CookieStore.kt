/*
 * Holds one OkHttp cookie jar, created on first access to the object, which keeps cookies in
 * memory and persists them to SharedPreferences through the App instance.
 */
package app.util.common

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.core.application.App

object CookieStore {
    private val cookiePersistor =
        SharedPrefsCookiePersistor(
            App.getInstance()
        )

    val cookieJar = PersistentCookieJar(
        SetCookieCache(), cookiePersistor
    )
}
