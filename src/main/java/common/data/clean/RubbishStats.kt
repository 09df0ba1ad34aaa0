/*
 * Singleton that totals junk in MB, CacheCleaner's cache size plus matching files from
 * FileRepository, scanning again on each read until a size is set.
 */
package common.data.clean

import com.core.application.App
import common.cache.util.CacheCleaner
import core.data.file.FileRepository
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The junk on the storage in MB: the apps' cache folders, installer packages, temporary and log
 * files, scanned on each read until a clean sets it (to 0).
 */
class RubbishStats private constructor() {
    private var rubbishSize: Double? = null

    fun getRubbishSize(): Double {
        // Once a size is set, it is returned and no scan runs.
        return rubbishSize ?: scan()
    }

    fun setRubbishSize(size: Double) {
        rubbishSize = size
    }

    private fun scan(): Double {
        val files = FileRepository.getInstance(App.getInstance()).findFiles("apk", "tmp", "temp", "log", "bak")
        // Cache counts in whole MB, files exactly: 5 MB of cache and 1.5 MB of logs give 6.5.
        val mb = CacheCleaner.getInstance().getTotalSize() + files.sumOf { it.length() } / (1024.0 * 1024)
        return BigDecimal(mb).setScale(2, RoundingMode.HALF_UP).toDouble()
    }

    companion object {
        private val instance = RubbishStats()

        @JvmStatic
        fun getInstance() = instance
    }
}
