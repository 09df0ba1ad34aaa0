/*
 * Turns each dotted version into a list of integers and walks both lists in step until one part
 * differs.
 */
package common.util.android.tools

/**
 * Dotted version names compared part by part as numbers ("1.10.0" is newer than "1.9.3").
 */
object VersionUtil {
    /** True when [remote] is newer than [local]; a missing or non-numeric part counts as 0. */
    fun hasNewVersion(local: String, remote: String): Boolean {
        val l = local.split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        val r = remote.split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(l.size, r.size)) {
            val a = l.getOrElse(i) { 0 }
            val b = r.getOrElse(i) { 0 }
            // The first differing part decides: "1.2" against "1.2.1" pads the local side to 0
            // against 1, so the result is true.
            if (a != b) return b > a
        }
        return false
    }
}
