/*
 * Base media record; only the selection flag changes after creation.
 */
package common.media.data

/**
 * A picture, video or audio file found on the storage; isSelected is its tick in the list.
 */
open class MediaItem(val name: String, val path: String, val size: Long, val date: Long) {
    var isSelected = false
}
