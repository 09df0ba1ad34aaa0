/*
 * Text checks that hand off to Kotlin's standard isNullOrBlank.
 */
package common.base.util.helper

object StringUtils {
    /** Null, empty or only whitespace. */
    fun isBlank(text: CharSequence?) = text.isNullOrBlank()
}
