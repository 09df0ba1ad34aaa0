/*
 * Walks the whole external storage tree for files of given extensions, turns the .apk hits into
 * ApkFile rows and deletes files by path; every caller shares one instance, whatever context it
 * passes.
 */
package core.data.file

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Files on the device's external storage: found by extension, deleted from the storage.
 */
class FileRepository private constructor() {

    /** Every file under the external storage whose extension (any case) is one of these. */
    fun findFiles(vararg extensions: String): List<File> {
        // The walk descends into every directory, so its cost grows with the storage; each file's
        // extension is lower-cased before matching, so callers must pass extensions in lower case
        // and without the dot.
        return Environment.getExternalStorageDirectory().walkTopDown()
            .filter { it.isFile && it.extension.lowercase() in extensions }
            .toList()
    }

    /** Type 1: the installer packages (.apk). */
    fun getFilesByType(type: Int): List<ApkFile> {
        // Any type other than 1 yields an empty list rather than an error.
        if (type != 1) return emptyList()
        return findFiles("apk").map { ApkFile(it.name, it.path, it.length()) }
    }

    /** True when the file is gone from the storage. */
    fun deleteFile(file: ApkFile): Boolean = delete(file.path)

    fun delete(path: String): Boolean {
        val file = File(path)
        // A file that is already missing counts as deleted, so deleting the same path twice still
        // returns true.
        return file.delete() || !file.exists()
    }

    companion object {
        private val instance = FileRepository()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
