/*
 * Turns a single character into a CollationKey from one shared Chinese-locale collator; compare
 * the keys with compareTo.
 */
package app.text.common.tools

import java.text.CollationKey
import java.text.Collator
import java.util.Locale

/**
 * Sort key of a name's first character: Chinese collation, so Chinese characters order by their
 * pinyin and Latin letters alphabetically.
 */
object SortKeyUtil {
    private val collator = Collator.getInstance(Locale.CHINA)

    fun keyOf(c: Char): CollationKey = collator.getCollationKey(c.toString())
}
