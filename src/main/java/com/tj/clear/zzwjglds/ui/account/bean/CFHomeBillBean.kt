/*
 * Serializable tree of the bill book: a month holds its days and each day holds its bills. Totals
 * at both levels are stored fields, not computed from the bills, so adding, changing or removing a
 * bill must also update its day's and its month's totals.
 */
package com.tj.clear.zzwjglds.ui.account.bean

import java.io.Serializable

/**
 * One month of the bill book: its totals and its days, newest first. Amounts are decimal strings,
 * read and written through BigDecimal.
 */
class CFHomeBillBean : Serializable {
    /**
     * "0" by default, so a new month's totals read as zero.
     */
    var totalIncomeAmount: String = "0"
    var totalExpenditureAmount: String = "0"
    /**
     * Null on a new month; read it as no days yet.
     */
    var dailyBillDetailList: MutableList<DailyBillDetail>? = null

    // Never written: the month neighbours are found from the stored months instead.
    val lastMonth: String = ""
    val nextMonth: String = ""

    /**
     * One day: its "MM月dd日" label, weekday, day totals and bills in the order they were added.
     */
    class DailyBillDetail : Serializable {
        var id: Long = 0L
        var billDate: String? = null
        var weekFlag: String? = null
        var incomeAmount: String = "0"
        var expenditureAmount: String = "0"
        var userAccountBooks: MutableList<UserAccountBook>? = null

        /**
         * One bill. billTypeName ("收入"/"支出") decides its totals and sign; billType is 1 or 2 to match.
         */
        class UserAccountBook : Serializable {
            var id: Long = 0L
            var dailyBillId: Long = 0L
            var remarks: String? = null
            var billType: Int = 2
            var billName: String? = null
            var billTypeName: String? = null
            var billDate: String = ""
            var billAmount: String = "0"
        }
    }
}
