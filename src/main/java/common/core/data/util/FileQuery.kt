package common.core.data.util

import android.content.Context
import android.os.Environment
import com.nnnvhhyq.adlf.FileItem

/**
 * Finds the files of one kind on the shared storage, by file extension.
 */
object FileQuery {
    // 1 install packages, 7 cache and temporary files, 11 system leftovers (logs, backups, dumps)
    private val extensions = mapOf(
        1 to setOf("apk"),
        7 to setOf("cache", "tmp", "temp"),
        11 to setOf("log", "bak", "old", "dmp")
    )

    fun query(context: Context, type: Int): List<FileItem> {
        val wanted = extensions[type] ?: return emptyList()
        return Environment.getExternalStorageDirectory().walkTopDown()
            .filter { it.isFile && it.extension.lowercase() in wanted }
            .map { FileItem(it.name, it.path, it.length(), false, it.lastModified(), type) }
            .toList()
    }
}
