/*
 * Maps a type number to extensions, finds matching files through FileRepository and wraps each as
 * a Document; deletion goes by path. One instance is kept after the first getInstance call.
 */
package app.document.common

import android.content.Context
import core.data.file.FileRepository

/**
 * Documents on the storage by type: 0 all, 1 DOC, 2 XLS, 3 PPT, 4 PDF, 5 TXT, 6 ZIP.
 */
class DocumentRepository private constructor(private val files: FileRepository) {
    private val types = arrayOf(
        arrayOf("doc", "docx"), arrayOf("xls", "xlsx"), arrayOf("ppt", "pptx"),
        arrayOf("pdf"), arrayOf("txt"), arrayOf("zip", "rar")
    )

    fun getDocuments(type: Int): List<Document> {
        // Types 1 to 6 pick row type - 1, so 4 gives [pdf]; 0 and every value outside 1..6 flatten
        // all rows into ten extensions.
        val extensions = if (type in 1..types.size) types[type - 1] else types.flatten().toTypedArray()
        return files.findFiles(*extensions).map { Document(it.name, it.path, it.length(), it.lastModified()) }
    }

    /** True when the file is gone from the storage. */
    fun deleteDocument(document: Document): Boolean = files.delete(document.path)

    companion object {
        private var instance: DocumentRepository? = null

        @JvmStatic
        fun getInstance(context: Context): DocumentRepository {
            return instance ?: DocumentRepository(FileRepository.getInstance(context)).also { instance = it }
        }
    }
}
