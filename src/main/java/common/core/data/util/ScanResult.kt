/*
 * Keeps running totals in AgreementStore: each category key grows with every clean, and each day's
 * key grows with that day's combined bytes, which readers fetch by days before today.
 */
package common.core.data.util

import cleaner.core.data.store.AgreementStore
import common.util.app.helper.DateFormatUtil

/**
 * The record of cleaned sizes, in the app's store: the total of each category (0 system leftovers,
 * 1 install packages, 2 memory and caches) and the sum of each day.
 */
object ScanResult {
    // Records one clean of the three categories, in bytes, as today's
    fun setSizes(system: Long, installPackage: Long, memory: Long) {
        AgreementStore.put("clean_size_0", AgreementStore.getLong("clean_size_0") + system)
        AgreementStore.put("clean_size_1", AgreementStore.getLong("clean_size_1") + installPackage)
        AgreementStore.put("clean_size_2", AgreementStore.getLong("clean_size_2") + memory)
        val today = dayKey(0)
        // Cleans of 100, 200 and 300 bytes add 600 to today's key.
        AgreementStore.put(today, AgreementStore.getLong(today) + system + installPackage + memory)
    }

    fun getCategorySize(category: Int): Double = AgreementStore.getLong("clean_size_$category").toDouble()

    // Bytes cleaned on the day [days] days before today
    fun getOneDayCleanSumNumebr(days: Int): Double = AgreementStore.getLong(dayKey(days)).toDouble()

    /**
     * One key per date, from DateFormatUtil in yyyyMMdd, so each day's sum stays apart.
     */
    private fun dayKey(days: Int) = "clean_day_" + DateFormatUtil.getBeforeDayMd(days, "yyyyMMdd")
}
