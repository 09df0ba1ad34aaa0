/*
 * Divides by 1024 until the value is under 1024 or the unit reaches TB, then prints the scaled
 * value with two decimals and the unit's name.
 */
package common.format.size

import java.text.DecimalFormat

/**
 * Sizes in bytes as text: the number with two decimals and its unit, e.g. 1572864 gives "1.50MB".
 */
object InfoFormatter {
    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    private fun unitIndex(size: Long): Int {
        var index = 0
        var value = size.toDouble()
        // Stops at TB, so 2048 TB prints as "2048.00TB"; negative sizes stay in B.
        while (value >= 1024 && index < units.size - 1) {
            value /= 1024
            index++
        }
        return index
    }

    fun formatNumber(size: Long): String {
        var value = size.toDouble()
        repeat(unitIndex(size)) { value /= 1024 }
        return DecimalFormat("0.00").format(value)
    }

    fun formatUnit(size: Long): String = units[unitIndex(size)]

    fun formetFileSize(size: Long): String = formatNumber(size) + formatUnit(size)
}
