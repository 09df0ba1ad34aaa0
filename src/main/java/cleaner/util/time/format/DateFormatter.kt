/*
 * Builds a new formatter on each call, using the device's default locale and time zone.
 */
package cleaner.util.time.format

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A time in milliseconds as "yyyy-MM-dd HH:mm".
 */
object DateFormatter {
    fun format(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))
}
