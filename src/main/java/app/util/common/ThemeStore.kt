package app.util.common

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/**
 * Built on first access, then reused within this file.
 */
private val gsonCache by lazy {
    Gson()
}

// 2131755017 is the default theme style resource
val theme: Int
    get() = MMKV.defaultMMKV().getInt("theme", 2131755017)
