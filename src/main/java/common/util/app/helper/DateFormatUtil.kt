/*
 * Formats the local date a number of days back from now in the default locale.
 */
package common.util.app.helper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateFormatUtil {
    // The local date of [days] days before today in [pattern], e.g. (1, "MM-dd") is yesterday
    fun getBeforeDayMd(days: Int, pattern: String): String {
        val calendar = Calendar.getInstance()
        // add carries into month and year, so one day back from 1 March gives the last day of
        // February.
        calendar.add(Calendar.DAY_OF_YEAR, -days)
        return SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.time)
    }
}
