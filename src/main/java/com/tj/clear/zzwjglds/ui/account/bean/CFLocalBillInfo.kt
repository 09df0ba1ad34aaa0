/*
 * Serializable pairing of one stored month's key with its bill book.
 */
package com.tj.clear.zzwjglds.ui.account.bean

import java.io.Serializable

/**
 * One stored month of the list under "billInfoList": its "yyyy-MM" date and its bill book.
 */
class CFLocalBillInfo : Serializable {
    var date: String = ""
    /**
     * Both property names reach this one reference, so setting either changes what both read.
     */
    var JZHomeBillBean: CFHomeBillBean? = null

    // The same month bean, under the name the month list reads.
    var jzHomeBillBean: CFHomeBillBean?
        get() = JZHomeBillBean
        set(value) {
            JZHomeBillBean = value
        }
}
