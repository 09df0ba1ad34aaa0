/*
 * Serializable bill handed back from the edit screen; unlike the stored bills, which keep amounts
 * as strings, its amount is a nullable BigDecimal.
 */
package com.tj.clear.zzwjglds.ui.account.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * A bill as saved by the edit screen, handed back in its result under "singleBillBean".
 */
class CFSingleBillBean : Serializable {
    var billAmount: BigDecimal? = null
    var billDate: String? = null
    var billName: String? = null
    var billType: Int = 0
    var remarks: String? = null
    var id: Long = 0L
}
