/*
 * Finds media by extension through a FileRepository and deletes by path. musics, videos and
 * getPhotos each pass their own extension set and a File-to-item mapper to scan, so every access
 * reads the storage again and returns a new mutable list. One instance is created on the first
 * getInstance call and reused after.
 */
package app.data.common

import android.content.Context
import common.media.data.MediaItem
import core.data.file.FileRepository
import java.io.File

/**
 * Audio, video and picture files on the storage; each read scans again.
 */
class MediaRepository private constructor(private val files: FileRepository) {

    val musics: MutableList<AudioBean>
        get() = scan("mp3", "wav", "aac", "m4a", "flac", "ogg", "amr", "wma") { AudioBean(it.name, it.path, it.length(), it.lastModified()) }

    val videos: MutableList<VideoBean>
        get() = scan("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "webm") { VideoBean(it.name, it.path, it.length(), it.lastModified()) }

    fun getPhotos(): MutableList<MediaItem> =
        scan("jpg", "jpeg", "png", "gif", "bmp", "webp") { MediaItem(it.name, it.path, it.length(), it.lastModified()) }

    /** Deletes the item's file; true when it is gone from the storage. */
    fun deleteMedia(item: MediaItem): Boolean = files.delete(item.path)

    /**
     * One item is built per file that findFiles returns, in that order.
     */
    private fun <T> scan(vararg extensions: String, bean: (File) -> T): MutableList<T> =
        files.findFiles(*extensions).mapTo(mutableListOf(), bean)

    companion object {
        private var instance: MediaRepository? = null

        @JvmStatic
        fun getInstance(context: Context): MediaRepository {
            // The context only matters on the first call; later calls return the first instance
            // whatever context is passed.
            return instance ?: MediaRepository(FileRepository.getInstance(context)).also { instance = it }
        }
    }
}
