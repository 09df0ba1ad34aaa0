/*
 * Singleton that sizes cache folders on every call by walking their files, and lets a clean record
 * a smaller size that later reads are capped by.
 */
package common.cache.util

import android.os.Environment
import java.io.File

/**
 * The apps' cache folders on the external storage (Android/data/<package>/cache), in MB. What the
 * speed-up leaves is stored as the remaining size, which the cache screens then show.
 */
class CacheCleaner private constructor() {
    private var remainingSize = -1L

    fun getTotalSize(): Long {
        // A folder that is missing or cannot be listed yields null, so 0.
        val apps = File(Environment.getExternalStorageDirectory(), "Android/data").listFiles() ?: return 0
        val bytes = apps.sumOf { app -> File(app, "cache").walkTopDown().filter { it.isFile }.sumOf { it.length() } }
        // Whole megabytes rounded down: 1.9 MB of bytes gives 1.
        return bytes / (1024 * 1024)
    }

    /** The cache still there: the remaining size once the speed-up has set one. */
    fun getTotalCacheMb(): Long {
        val total = getTotalSize()
        return if (remainingSize >= 0) minOf(remainingSize, total) else total
    }

    fun setRemainingSize(size: Long) {
        remainingSize = size.coerceAtLeast(0)
    }

    companion object {
        private val instance = CacheCleaner()

        @JvmStatic
        fun getInstance() = instance
    }
}
