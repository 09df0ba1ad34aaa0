/*
 * Typed put and get pairs over the default MMKV; only getBoolean lets the caller pick its default,
 * and contains tells an absent key from a stored false, 0 or null.
 */
package cleaner.core.data.store

import com.tencent.mmkv.MMKV

/**
 * The app's one key-value store, over the default MMKV that ThemeStore.kt reads too. A missing key
 * reads as false, 0 or null.
 */
object AgreementStore {
    /**
     * defaultMMKV needs MMKV.initialize, which App.onCreate runs, so every call here must come
     * after it.
     */
    private val kv: MMKV
        get() = MMKV.defaultMMKV()

    fun put(key: String, value: Boolean) = kv.encode(key, value)

    fun put(key: String, value: Int) = kv.encode(key, value)

    fun put(key: String, value: Long) = kv.encode(key, value)

    fun put(key: String, value: String?) = kv.encode(key, value)

    fun getBoolean(key: String, defValue: Boolean = false) = kv.getBoolean(key, defValue)

    fun getInt(key: String) = kv.getInt(key, 0)

    fun getLong(key: String) = kv.getLong(key, 0L)

    fun getString(key: String): String? = kv.getString(key, null)

    fun contains(key: String) = kv.containsKey(key)
}
