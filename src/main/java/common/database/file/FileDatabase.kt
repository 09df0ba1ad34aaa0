/*
 * SQLite table of scanned files keyed by path: queryFiles replaces a type's rows with a fresh
 * FileQuery scan inside one transaction and reads them back newest first, and deleteFile drops one
 * row. One helper is kept per application context.
 */
package common.database.file

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.nnnvhhyq.adlf.FileItem
import common.core.data.util.FileQuery

/**
 * The table of scanned files: a query of one type scans the storage for it again and keeps what it
 * found; deleting a file removes its row.
 */
class FileDatabase private constructor(private val context: Context) : SQLiteOpenHelper(context, "files.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE files (path TEXT PRIMARY KEY, name TEXT, size INTEGER, date INTEGER, type INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun queryFiles(type: Int): List<FileItem> {
        val db = writableDatabase
        db.beginTransaction()
        try {
            // Old rows of this type go first, so files gone from storage drop out.
            db.delete("files", "type = ?", arrayOf(type.toString()))
            for (item in FileQuery.query(context, type)) {
                // CONFLICT_REPLACE: a path stored under another type is overwritten and moves to
                // this one.
                db.insertWithOnConflict("files", null, ContentValues().apply {
                    put("path", item.path)
                    put("name", item.name)
                    put("size", item.size)
                    put("date", item.date)
                    put("type", type)
                }, SQLiteDatabase.CONFLICT_REPLACE)
            }
            // If the scan throws before this, endTransaction rolls back and the old rows stay.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        val files = ArrayList<FileItem>()
        // Read back from the table rather than the scan list, newest date first, each unticked.
        db.query("files", arrayOf("name", "path", "size", "date"), "type = ?", arrayOf(type.toString()), null, null, "date DESC").use {
            while (it.moveToNext()) {
                files.add(FileItem(it.getString(0), it.getString(1), it.getLong(2), false, it.getLong(3), type))
            }
        }
        return files
    }

    fun deleteFile(path: String) {
        writableDatabase.delete("files", "path = ?", arrayOf(path))
    }

    companion object {
        private var instance: FileDatabase? = null

        /**
         * Rebuilt only for a different application context; synchronized so that racing callers
         * share one helper.
         */
        @Synchronized
        fun getInstance(context: Context): FileDatabase =
            instance?.takeIf { it.context === context.applicationContext }
                ?: FileDatabase(context.applicationContext).also { instance = it }
    }
}
