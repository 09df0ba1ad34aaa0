/*
 * Extends MediaItem with time and info, which only re-expose its date and size under other names.
 */
package app.data.common

import common.media.data.MediaItem

/**
 * An video file found on the storage. The info dialog shows its time (last modified) and info (size
 * in bytes).
 */
class VideoBean(name: String, path: String, size: Long, date: Long) : MediaItem(name, path, size, date) {
    val time: Long get() = date
    val info: Long get() = size
}
