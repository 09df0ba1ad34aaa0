// Stand-in for MMKV (com.tencent:mmkv), whose storage is native code with no JVM build: the members the
// app calls, kept in one SharedPreferences file.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

/**
 * Unlike the library's class, this one does not implement SharedPreferences or its Editor, and
 * only the default instance exists.
 */
class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).commit()

    fun encode(key: String, value: Int) = prefs.edit().putInt(key, value).commit()

    fun encode(key: String, value: Long) = prefs.edit().putLong(key, value).commit()

    fun encode(key: String, value: String?) = prefs.edit().putString(key, value).commit()

    fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)

    fun getInt(key: String, defValue: Int) = prefs.getInt(key, defValue)

    fun getLong(key: String, defValue: Long) = prefs.getLong(key, defValue)

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun containsKey(key: String) = prefs.contains(key)

    companion object {
        private var default: MMKV? = null

        @JvmStatic
        fun initialize(context: Context): String {
            default = MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = default ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
    }
}
