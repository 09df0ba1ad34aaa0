/*
 * initUi fills the fields from the launch intent; initData wires back, edit and delete. Deleting
 * loads every stored month through LocalListStore, finds the bill by the chooseMonth, dailyBillId
 * and billId extras, lowers the totals with BigDecimal and writes the whole list back. Request
 * code 100 links the edit launch to onActivityResult.
 */
package com.app.cleaner.adapter

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.common.ui.helper.ImmersiveBarHelper
import cleaner.ui.dialog.delete.DeleteDialog
import com.data.local.store.cache.core.kv.LocalListStore

import com.alnovik.feeeeq.aassss.BaseActivity
import com.tj.clear.zzwjglds.R
import com.tj.clear.zzwjglds.ui.account.bean.CFLocalBillInfo

import java.math.BigDecimal

/**
 * Shows one bill from MonthBillFragment's extras. Edit opens BillEditActivity in edit mode with the
 * same extras; delete asks first, then removes the bill from its day and month. Both end here, and
 * the month list reloads on return.
 */
class BillDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_bill_detail
    }

    override fun initUi(savedInstanceState: Bundle?) {
        ImmersiveBarHelper.attach(this, findViewById<RelativeLayout>(R.id.rl_title))

        val billTypeName = intent.getStringExtra("billTypeName")
        val billAmount = intent.getStringExtra("billAmount")
        findViewById<TextView>(R.id.tv_bill_name).text = intent.getStringExtra("billName")
        // Expenses (支出) get a leading minus, so "12.50" shows as "-12.50"; other types show the
        // amount as given.
        findViewById<TextView>(R.id.tv_bill_amount).text = if (billTypeName == "支出") "-$billAmount" else billAmount
        findViewById<TextView>(R.id.tv_bill_type).text = getString(R.string.bill_type, billTypeName)
        findViewById<TextView>(R.id.tv_bill_date).text = getString(R.string.bill_date, intent.getStringExtra("billDate"))
        // A missing remarks extra prints as an empty remark, not the word null.
        findViewById<TextView>(R.id.tv_bill_remarks).text = getString(R.string.bill_remarks, intent.getStringExtra("remarks") ?: "")
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_bill_edit).setOnClickListener {
            val edit = Intent(this, BillEditActivity::class.java)
            // The bill's extras from the list are the ones BillEditActivity reads in edit mode.
            edit.putExtras(intent)
            edit.putExtra("isAppend", 2)
            // The day id is also copied under billDateId; a missing dailyBillId gives 0.
            edit.putExtra("billDateId", intent.getLongExtra("dailyBillId", 0L))
            // Request code 100 is the one onActivityResult matches.
            startActivityForResult(edit, 100)
        }

        findViewById<TextView>(R.id.tv_bill_delete).setOnClickListener {
            val dialog = DeleteDialog(this)
            dialog.setOnDeleteClickListener(object : DeleteDialog.OnDeleteClickListener {
                override fun delete() {
                    deleteBill()
                    // The screen closes after deleteBill whether or not a bill was found and
                    // removed.
                    finish()
                }
            })
            dialog.show()
        }
    }

    /**
     * The same removal as a swiped bill row: its amount comes off its day and month totals, and a day
     * left without bills goes too.
     */
    private fun deleteBill() {
        // Each lookup returns without saving when its level is missing, so an unmatched intent
        // leaves the store untouched.
        val billInfoList = LocalListStore.getInstance().getList<CFLocalBillInfo>("billInfoList") ?: return
        // Months match by their date string against chooseMonth; the first match wins.
        val month = billInfoList.firstOrNull { it.date == intent.getStringExtra("chooseMonth") }?.JZHomeBillBean ?: return
        val dailyBillDetailList = month.dailyBillDetailList ?: return
        // A missing id extra reads as 0, which only matches an entry stored with id 0.
        val day = dailyBillDetailList.firstOrNull { it.id == intent.getLongExtra("dailyBillId", 0L) } ?: return
        val books = day.userAccountBooks ?: return
        val book = books.firstOrNull { it.id == intent.getLongExtra("billId", 0L) } ?: return
        // Exact decimal sums: day expenses "30.00" minus bill "12.50" are stored as "17.50"; a
        // non-numeric amount string throws NumberFormatException before anything is saved.
        val amount = BigDecimal(book.billAmount)
        // Only 收入 counts as income; every other type name comes off the expense totals.
        if (book.billTypeName == "收入") {
            day.incomeAmount = BigDecimal(day.incomeAmount).subtract(amount).toString()
            month.totalIncomeAmount = BigDecimal(month.totalIncomeAmount).subtract(amount).toString()
        } else {
            day.expenditureAmount = BigDecimal(day.expenditureAmount).subtract(amount).toString()
            month.totalExpenditureAmount = BigDecimal(month.totalExpenditureAmount).subtract(amount).toString()
        }
        // The lists are changed in place, so putting back billInfoList saves the change.
        books.remove(book)
        // A day whose last bill goes is removed; a month left with no days stays.
        if (books.isEmpty()) {
            dailyBillDetailList.remove(day)
        }
        LocalListStore.getInstance().putList("billInfoList", billInfoList)
    }

    /**
     * An edit that was saved (result 100) may have moved the bill to another day, so this screen's
     * ids no longer find it: close and let the month list show the change.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 100) {
            finish()
        }
    }
}
