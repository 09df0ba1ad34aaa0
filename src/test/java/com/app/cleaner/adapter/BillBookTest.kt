/*
 * Drives MonthBillFragment, hosted in a bare FragmentActivity, together with the edit and detail
 * screens it starts for results. The fragment is attached and settled in init, so every test
 * begins from the same view. follow plays out one round of start-for-result: it builds the
 * requested activity from its intent, lets the test act, then feeds the result back, and follow
 * calls nest for detail then edit. In the list, each day is a header row with its totals, followed
 * by that day's bills, newest last.
 */
package com.app.cleaner.adapter

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tj.clear.zzwjglds.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BillBookTest {
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val fragment = MonthBillFragment()
    private val view: View

    /**
     * Runs after host and fragment are set, in declaration order, so view can be read only once
     * the fragment is attached and settled.
     */
    init {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        settle()
        view = fragment.requireView()
    }

    /**
     * Advances the paused main looper's clock by three seconds, running every task due by then.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun click(v: View, vararg ids: Int) = ids.forEach { v.findViewById<View>(it).performClick() }

    /** Starts the activity the screen asked for, lets the test use it, then hands its result back. */
    private fun <T : Activity> follow(from: Activity, type: Class<T>, use: (T) -> Unit) {
        val request = shadowOf(from).nextStartedActivityForResult
        // Fails early if the screen started a different activity.
        assertEquals(type.name, request.intent.component!!.className)
        val controller = Robolectric.buildActivity(type, request.intent).setup()
        use(controller.get())
        // Lets the started activity run its own posted work before its result is read.
        settle()
        val result = shadowOf(controller.get())
        // A missing result intent is replaced by an empty Intent, so the receiver is never handed
        // null data.
        shadowOf(from).receiveResult(request.intent, result.resultCode, result.resultIntent ?: Intent())
        settle()
    }

    private fun addBill(vararg ids: Int) {
        click(view, R.id.iv_append_bill)
        follow(host, BillEditActivity::class.java) { edit ->
            click(edit.window.decorView, *ids, R.id.tv_finish)
            assertTrue(edit.isFinishing)
        }
    }

    /**
     * Collects every NumberPicker under v, depth-first in layout order; pick relies on that order
     * being year, month, day.
     */
    private fun wheelsOf(v: View): List<NumberPicker> = when (v) {
        is NumberPicker -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { wheelsOf(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Turns the open date picker's wheels (year, month, day) to the given values and confirms. */
    private fun pick(vararg wheels: Pair<Int, Int>) {
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        wheels.forEach { (wheel, value) -> wheelsOf(picker)[wheel].value = value }
        // Finds the confirm button by its 确定 text and clicks the first match.
        val submit = ArrayList<View>().also { picker.findViewsWithText(it, "确定", View.FIND_VIEWS_WITH_TEXT) }
        submit[0].performClick()
        settle()
    }

    private fun rows() = view.findViewById<SwipeRecyclerView>(R.id.rv_month_bill)

    private fun row(position: Int) = rows().layoutManager!!.findViewByPosition(position)!!

    private fun swipeDelete(position: Int) {
        // Opens the row's right swipe menu without a gesture, then clicks its first item, which
        // deletes in these tests.
        rows().smoothOpenRightMenu(position)
        val menu = row(position).findViewById<ViewGroup>(com.yanzhenjie.recyclerview.x.R.id.swipe_right)
        menu.getChildAt(0).performClick()
        settle()
    }

    @Test fun addsAnExpenseAndAnIncomeWithTheirTotals() {
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_month_no_bill).visibility)
        // Keypad 1, 2, dot, 5 enters 12.5 as a food expense.
        addBill(R.id.rb_expend_food, R.id.tv_1, R.id.tv_2, R.id.tv_dot, R.id.tv_5)
        // ll_income switches to income before salary is chosen, and 3, 0, 0 enters 300.
        addBill(R.id.ll_income, R.id.rb_income_salary, R.id.tv_3, R.id.tv_0, R.id.tv_0)

        assertEquals("12.5", text(view, R.id.tv_expend))
        assertEquals("300", text(view, R.id.tv_income))
        assertEquals(View.GONE, view.findViewById<View>(R.id.ll_month_no_bill).visibility)
        // Both bills share today's date, so the list holds one day header and two bills: 1 + 2 =
        // 3.
        assertEquals(3, rows().adapter!!.itemCount)
        assertEquals("收入：300", text(row(0), R.id.tv_item_shouru))
        assertEquals("支出：12.5", text(row(0), R.id.tv_item_zhichu))
        assertEquals("餐饮", text(row(1), R.id.tv_item_remark))
        assertEquals("-12.5", text(row(1), R.id.tv_item_price))
        assertEquals("工资", text(row(2), R.id.tv_item_remark))
        assertEquals("300", text(row(2), R.id.tv_item_price))
    }

    @Test fun keypadWorksOutSumsAndRefusesZero() {
        val edit = Robolectric.buildActivity(BillEditActivity::class.java).setup().get()
        val screen = edit.window.decorView
        // Finishing with no amount is refused with the must-be-above-zero toast, and the screen
        // stays open.
        click(screen, R.id.rb_expend_food, R.id.tv_finish)
        settle()
        assertEquals("输入金额必须大于0~", ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)

        click(screen, R.id.tv_1, R.id.tv_2, R.id.tv_plus, R.id.tv_3, R.id.tv_dot, R.id.tv_5)
        assertEquals("12+3.5", text(screen, R.id.tv_amount))
        // While a sum is pending, tv_finish reads = and works the sum out instead of saving: 12 +
        // 3.5 = 15.50, shown with two decimals.
        assertEquals("=", text(screen, R.id.tv_finish))
        click(screen, R.id.tv_finish)
        assertEquals("15.50", text(screen, R.id.tv_amount))
        assertEquals("完成", text(screen, R.id.tv_finish))
        assertFalse(edit.isFinishing)

        // A plus taken back leaves "=", which keeps the amount as it is; the next press saves
        click(screen, R.id.tv_plus, R.id.rl_clear, R.id.tv_finish)
        assertEquals("15.50", text(screen, R.id.tv_amount))
        click(screen, R.id.tv_finish)
        assertTrue(edit.isFinishing)
    }

    @Test fun editsABillsAmountAndDateFromItsDetail() {
        addBill(R.id.rb_expend_food, R.id.tv_2, R.id.tv_0)
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // Any day of this month other than today, so the edit moves the bill to a different day:
        // 1, or 2 when today is the 1st.
        val newDay = if (today == 1) 2 else 1

        click(row(1), R.id.ll_bill_detail)
        follow(host, BillDetailActivity::class.java) { detail ->
            assertEquals("-20", text(detail.window.decorView, R.id.tv_bill_amount))
            click(detail.window.decorView, R.id.tv_bill_edit)
            follow(detail, BillEditActivity::class.java) { edit ->
                val screen = edit.window.decorView
                // Typing 8 on the prefilled 20 replaces it, which gives -8 below; tv_time opens
                // the date dialog.
                click(screen, R.id.tv_8, R.id.tv_time)
                // Wheel 2, the day wheel, is set to newDay.
                pick(2 to newDay)
                click(screen, R.id.tv_finish)
                settle()
                assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
            }
            // A successful edit also closes the detail screen, returning to the month list.
            assertTrue(detail.isFinishing)
        }

        assertEquals("8", text(view, R.id.tv_expend))
        // The bill stays in the current month, so the list holds one header and one bill; row 0's
        // date ends in the new two-digit day.
        assertEquals(2, rows().adapter!!.itemCount)
        assertEquals(String.format("%02d日", newDay), text(row(0), R.id.tv_item_r_date).takeLast(3))
        assertEquals("-8", text(row(1), R.id.tv_item_price))

        // Plus on the prefilled amount adds to it
        click(row(1), R.id.ll_bill_detail)
        follow(host, BillDetailActivity::class.java) { detail ->
            click(detail.window.decorView, R.id.tv_bill_edit)
            follow(detail, BillEditActivity::class.java) { edit ->
                click(edit.window.decorView, R.id.tv_plus, R.id.tv_2, R.id.tv_finish, R.id.tv_finish)
            }
        }
        // A worked-out sum keeps its two decimals, unlike a plain entry such as -8.
        assertEquals("-10.00", text(row(1), R.id.tv_item_price))
    }

    @Test fun swipeDeletesABillOrAWholeDay() {
        addBill(R.id.rb_expend_food, R.id.tv_1, R.id.tv_0)
        addBill(R.id.rb_expend_snacks, R.id.tv_5)
        // 10 + 5 = 15.
        assertEquals("15", text(view, R.id.tv_expend))

        // Position 1 is the first bill added, the 10 food bill, under the day header at 0; 15 - 10
        // = 5.
        swipeDelete(1)
        assertEquals("5", text(view, R.id.tv_expend))
        assertEquals(2, rows().adapter!!.itemCount)
        assertEquals("零食", text(row(1), R.id.tv_item_remark))

        // A bill added after a delete is the one its swipe removes
        addBill(R.id.rb_expend_car, R.id.tv_7)
        // Position 2 is the 7 car bill just added after 零食; removing it brings the total back to
        // 5.
        swipeDelete(2)
        assertEquals("5", text(view, R.id.tv_expend))
        assertEquals("零食", text(row(1), R.id.tv_item_remark))

        // Swiping the day header removes every bill of that day, which leaves a total of 0 and
        // shows the empty view.
        swipeDelete(0)
        assertEquals("0", text(view, R.id.tv_expend))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_month_no_bill).visibility)
    }

    @Test fun pullsUpToTheLaterStoredMonth() {
        addBill(R.id.rb_expend_car, R.id.tv_7)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        click(view, R.id.iv_append_bill)
        follow(host, BillEditActivity::class.java) { edit ->
            click(edit.window.decorView, R.id.rb_expend_food, R.id.tv_9, R.id.tv_time)
            // Wheel 0 is the year, so the food bill is dated next year, in a later month than the
            // one shown.
            pick(0 to year + 1)
            click(edit.window.decorView, R.id.tv_finish)
        }
        // After saving, the screen still shows the current year.
        assertEquals(year.toString(), text(view, R.id.tv_year))

        // Loading more moves to the next month that has bills, here next year's with its 9.
        view.findViewById<SmartRefreshLayout>(R.id.refresh).autoLoadMore()
        settle()
        assertEquals((year + 1).toString(), text(view, R.id.tv_year))
        assertEquals("9", text(view, R.id.tv_expend))
    }

    @Test fun picksAMonthAndPullsDownToTheEarlierStoredOne() {
        addBill(R.id.rb_expend_car, R.id.tv_7)
        val year = Calendar.getInstance().get(Calendar.YEAR).toString()

        click(view, R.id.ll_month_choose)
        // Year 2100, month 1, a month with no bills.
        pick(0 to 2100, 1 to 1)
        assertEquals("2100", text(view, R.id.tv_year))
        // Months are shown padded to two digits.
        assertEquals("01", text(view, R.id.tv_month))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_month_no_bill).visibility)

        // Refreshing moves back to the nearest earlier month with bills, the current one with its
        // 7.
        view.findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
        settle()
        assertEquals(year, text(view, R.id.tv_year))
        assertEquals("7", text(view, R.id.tv_expend))
    }

    @Test fun deletesABillFromItsDetailAfterAsking() {
        addBill(R.id.rb_expend_car, R.id.tv_7)
        addBill(R.id.rb_expend_food, R.id.tv_3)

        click(row(1), R.id.ll_bill_detail)
        follow(host, BillDetailActivity::class.java) { detail ->
            val screen = detail.window.decorView
            click(screen, R.id.tv_bill_delete)
            // tv_cancel dismisses the question and keeps both the bill and the detail screen.
            click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_cancel)
            assertFalse(detail.isFinishing)
            click(screen, R.id.tv_bill_delete)
            // tv_delete removes the bill and closes the detail screen.
            click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_delete)
            assertTrue(detail.isFinishing)
        }

        // Position 1 was the 7 car bill, so 3 remains, and the day keeps its header and the food
        // bill.
        assertEquals("3", text(view, R.id.tv_expend))
        assertEquals(2, rows().adapter!!.itemCount)
        assertEquals("餐饮", text(row(1), R.id.tv_item_remark))
    }
}
