/*
 * A list becomes Java-serialized bytes, then Base64 text stored as an AgreementStore string, and
 * the reverse on read. One eagerly created instance is shared.
 */
package com.data.local.store.cache.core.kv

import android.util.Base64
import cleaner.core.data.store.AgreementStore
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Lists of Serializable items kept under a key of the app's one key-value store (the bill months
 * under "billInfoList"). Each read returns a fresh mutable copy; callers change it and put it back.
 */
class LocalListStore private constructor() {

    /** The list stored under key, or null when nothing is stored there. */
    fun <T> getList(key: String): MutableList<T>? {
        val text = AgreementStore.getString(key) ?: return null
        // NO_WRAP on both sides keeps the text on one line; the cast is unchecked, so a wrong T
        // fails only when an item is used.
        ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).use {
            @Suppress("UNCHECKED_CAST")
            return it.readObject() as MutableList<T>
        }
    }

    fun <T> putList(key: String, list: List<T>) {
        val bytes = ByteArrayOutputStream()
        // Wrapped in an ArrayList so the stored object is always an ArrayList; items must be
        // Serializable or writeObject throws NotSerializableException.
        ObjectOutputStream(bytes).use { it.writeObject(ArrayList(list)) }
        AgreementStore.put(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
    }

    companion object {
        private val instance = LocalListStore()

        @JvmStatic
        fun getInstance() = instance
    }
}
