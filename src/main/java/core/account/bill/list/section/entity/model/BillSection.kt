/*
 * Wraps either a day's header or a single bill as one row for a sectioned adapter; the private
 * constructor is reached only through the two public ones, so exactly one of dailyBillDetail and
 * accountBook is set.
 */
package core.account.bill.list.section.entity.model

import com.chad.library.adapter.base.entity.SectionEntity
import com.tj.clear.zzwjglds.ui.account.bean.CFHomeBillBean.DailyBillDetail
import com.tj.clear.zzwjglds.ui.account.bean.CFHomeBillBean.DailyBillDetail.UserAccountBook

/**
 * A row of the month list: a day header (dailyBillDetail) or one of that day's bills (accountBook).
 */
class BillSection private constructor(
    override val isHeader: Boolean,
    val dailyBillDetail: DailyBillDetail?,
    val accountBook: UserAccountBook?
) : SectionEntity {

    constructor(isHeader: Boolean, detail: DailyBillDetail) : this(isHeader, detail, null)

    constructor(book: UserAccountBook) : this(false, null, book)
}
