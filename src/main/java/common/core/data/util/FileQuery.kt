/*
 * Maps a type code to its extensions, asks FileRepository for matching files and wraps each as an
 * unticked FileItem stamped with that code.
 */
package common.core.data.util

import android.content.Context
import com.nnnvhhyq.adlf.FileItem
import core.data.file.FileRepository

/**
 * Finds the files of one kind on the shared storage, by file extension.
 */
object FileQuery {
    // 1 install packages, 7 cache and temporary files, 11 system leftovers (logs, backups, dumps)
    private val extensions = mapOf(
        1 to arrayOf("apk"),
        7 to arrayOf("cache", "tmp", "temp"),
        11 to arrayOf("log", "bak", "old", "dmp")
    )

    fun query(context: Context, type: Int): List<FileItem> {
        // Codes other than 1, 7 and 11 give an empty list without any search.
        val wanted = extensions[type] ?: return emptyList()
        return FileRepository.getInstance(context).findFiles(*wanted)
            .map { FileItem(it.name, it.path, it.length(), false, it.lastModified(), type) }
    }
}
