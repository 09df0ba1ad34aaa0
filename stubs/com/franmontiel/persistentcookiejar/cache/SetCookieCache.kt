// Stand-in for PersistentCookieJar's cookie cache (the library is not served): cookies in memory, one per
// name, domain and path, so a newer cookie replaces the one it updates.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : Iterable<Cookie> {
    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) {
        // Unlike the library's cache, secure and hostOnly are not part of a cookie's identity
        // here.
        for (cookie in newCookies) cookies["${cookie.domain()}|${cookie.path()}|${cookie.name()}"] = cookie
    }

    /** Drops the cookies expired at [now] and returns them. */
    fun removeExpired(now: Long): List<Cookie> {
        val expired = cookies.values.filter { it.expiresAt() < now }
        cookies.values.removeAll(expired)
        return expired
    }

    override fun iterator() = cookies.values.iterator()
}
