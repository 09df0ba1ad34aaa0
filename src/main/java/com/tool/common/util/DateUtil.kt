/*
 * Parses dates with a new SimpleDateFormat on each call, in the default locale and time zone.
 */
package com.tool.common.util

import java.text.SimpleDateFormat
import java.util.Date

object DateUtil {
    /** Reads date in the given pattern; throws ParseException on text that does not fit it. */
    fun parse(date: String?, pattern: String): Date = SimpleDateFormat(pattern).parse(date)
}
