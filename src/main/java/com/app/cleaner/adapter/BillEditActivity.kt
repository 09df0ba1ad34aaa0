/*
 * Lets the user enter one income or expense bill with an on-screen keypad and saves it into the
 * month-grouped list stored under the "billInfoList" key of LocalListStore. The keypad methods
 * build the amount in tv_amount as a plain number or as a single "a+b" or "a-b" expression, and
 * evaluateExpression folds that into one number with two decimals. The category radio groups set
 * billType and category, and the date picker sets currentDate; onFinishClick reads all three
 * together with tv_amount and the remarks field. In append mode onFinishClick passes the bill to
 * accumulateBill for the month of currentDate, creating that month first if needed. In edit mode
 * it finds the stored bill by chooseMonth, dailyBillId and billId, then either updates its totals
 * in place or moves it to its new date, saves the list and returns the edited bill as the activity
 * result.
 */
package com.app.cleaner.adapter

import widget.CustomEditText
import widget.MultiLineRadioGroup
import widget.SoftKeyboardAssist

import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import app.utils.view.ClickUtils
import com.tool.common.util.DateUtil
import app.common.ui.helper.ImmersiveBarHelper
import app.utils.common.core.ToastUtil
import com.data.local.store.cache.core.kv.LocalListStore
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener

import com.alnovik.feeeeq.aassss.BaseActivity
import cleaner.core.data.store.AgreementStore
import com.tj.clear.zzwjglds.R
import com.tj.clear.zzwjglds.ui.account.bean.CFHomeBillBean
import com.tj.clear.zzwjglds.ui.account.bean.CFLocalBillInfo
import com.tj.clear.zzwjglds.ui.account.bean.CFSingleBillBean
import com.umeng.analytics.MobclickAgent

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * State is split between the fields below and the views: tv_amount's text is the only copy of the
 * amount and is parsed again at save time, and tv_finish's label ("=" or "完成") decides what the
 * finish key does.
 */
class BillEditActivity : BaseActivity() {

    /**
     * Starts at 2 to match the expense tab that initUi shows by default; the tab clicks, the radio
     * listeners and edit mode in initUi overwrite it.
     */
    private var billType: Int = 2 // 1:收入，2:支出
    /**
     * Category name written by the radio listeners or, in edit mode, taken from the billName
     * extra; it becomes "" after a tab reset or for an unmapped radio id, and accumulateBill
     * stores it with !!, so it must not be null when a bill is saved.
     */
    private var category: String? = null
    /**
     * Chosen date in yyyy-MM-dd form: today in initUi and after tab resets, the stored bill's date
     * in edit mode, or the picker's choice. onFinishClick takes its first seven characters as the
     * month key, and accumulateBill splits it on "-" to build the day key.
     */
    private var currentDate: String? = null
    /**
     * Read once from the intent in initUi; it decides whether tab clicks reset the form, whether
     * the first keypad press clears the prefilled amount, and which save path onFinishClick takes.
     */
    private var isAppend: Int = 1 // 1:追加，2:编辑
    /**
     * Id of the bill being edited, matched against UserAccountBook.id inside the day found through
     * dailyBillId; both come from intent extras that default to 0.
     */
    private var billId: Long = 0L
    private var dailyBillId: Long = 0L
    /**
     * Date the edited bill had when the screen opened; onFinishClick compares it with currentDate
     * to choose between updating the bill in place and moving it to another day.
     */
    private var originDate: String? = null
    /**
     * Month key of the list the edited bill came from, used only to find its stored month entry.
     * It can differ from the month of currentDate once the user picks another date, which is why
     * the move path re-adds the bill under choiceMonth instead.
     */
    private var chooseMonth: String? = null

    // 保存当前选中的RadioButton ID
    private var checkedRadioId: Int = -1

    // 屏幕高度
    private var screenHeight: Int = 0

    // 添加标志位，标记是否是第一次输入
    private var firstInput = true



    // 设置选中的RadioButton ID
    fun setCheckedRadioId(id: Int) {
        // Tab clicks later uncheck the button with this id, so it holds the last checked button of
        // whichever group was used; initUi and both radio listeners write it.
        this.checkedRadioId = id
    }

    // 比较两个日期的先后顺序
    fun isDateBefore(nowDate: String, compareDate: String): Boolean {
        // 期望日期格式
        val inputFormat = SimpleDateFormat("yyyy-mm-dd")
        val date = inputFormat.parse(nowDate)
        val compareDateD = inputFormat.parse(compareDate)
        // accumulateBill skips every stored day for which this returns true and inserts the new
        // day before the first one for which it returns false.
        return date.before(compareDateD)
    }

    // 获取屏幕高度
    fun getScreenHeight(): Int = screenHeight

    // 设置当前月份
    fun setChooseMonth(chooseMonth: String?) {
        this.chooseMonth = chooseMonth
    }

    // 设置当前选择的日期
    fun setCurrentDate(currentDate: String?) {
        // Each caller also writes the same value to the tv_time label, so the label and the date
        // saved with the bill stay the same.
        this.currentDate = currentDate
    }

    // 设置账单分类
    fun setCategory(category: String?) {
        this.category = category
    }

    // 累积账单金额
    fun accumulateBill(JZHomeBillBean: CFHomeBillBean) {
        // Adds the amount shown in tv_amount to the given month bean in three places: the month's
        // income or expense total (chosen by billType), the matching day's total, and a new
        // UserAccountBook in that day. BigDecimal parses tv_amount directly, so it must hold a
        // plain number; onFinishClick rejects text with "-" and evaluates instead of saving while
        // the finish key shows "=". Example: a month expense total of "100" and an amount of
        // "25.5" give "125.5". The bean is changed in place, and the caller writes the whole list
        // back to the store.
        if (billType == 1) {
            val sum = findViewById<TextView>(R.id.tv_amount).text.toString()
            val totalIncomeAmount = BigDecimal(JZHomeBillBean.totalIncomeAmount)
            val amount = BigDecimal(sum)
            val result = totalIncomeAmount.add(amount)
            JZHomeBillBean.totalIncomeAmount = result.toString()
        } else {
            val sum = findViewById<TextView>(R.id.tv_amount).text.toString()
            val totalExpenditureAmount = BigDecimal(JZHomeBillBean.totalExpenditureAmount)
            val amount = BigDecimal(sum)
            val result = totalExpenditureAmount.add(amount)
            JZHomeBillBean.totalExpenditureAmount = result.toString()
        }
        // 添加每日账单信息
        val temp = currentDate!!.split("-")
        // The day key is built from the month and day parts of currentDate: splitting a yyyy-MM-dd
        // string on "-" gives [year, month, day], and the key keeps their leading zeros. The year
        // is left out because onFinishClick already groups days under a single month bean.
        val todayBillDate = "${temp[1]}月${temp[2]}日"
        val billDateParse = DateUtil.parse(currentDate, "yyyy-MM-dd")
        // The weekday name is only stored when this bill creates a new day entry below; an
        // existing day keeps the weekFlag it already has.
        val weekDay = getWeekDay(billDateParse) // 星期几

        // A month bean with no day list gets a new empty list, which is written back to the bean
        // below, so the first bill of a month creates the list.
        val dailyBillDetailList = JZHomeBillBean.dailyBillDetailList ?: mutableListOf()

        // Set when a day entry with the same key already exists. The bill then joins that day;
        // otherwise a new day entry is built after the loop.
        var isExist = false
        // The loop does not stop at a match: every entry whose billDate equals the key gets the
        // amount added and a new book.
        dailyBillDetailList.forEachIndexed { index, dailyBillDetail ->
            if (todayBillDate == dailyBillDetail.billDate) {
                isExist = true
                // Only the total that matches billType changes. Example: a day income of "40" and
                // an amount of "10" give "50", and the day's expense total is left as it was.
                if (billType == 1) {
                    // 如果是收入
                    val dailyBillTotalIncome = BigDecimal(dailyBillDetail.incomeAmount)
                    val todayIncome = BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())
                    val todayIncomeAmount = dailyBillTotalIncome.add(todayIncome)
                    dailyBillDetail.incomeAmount = todayIncomeAmount.toString()
                } else {
                    // 如果是支出
                    val dailyBillTotalExpenditure = BigDecimal(dailyBillDetail.expenditureAmount)
                    val todayExpenditure = BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())
                    val todayExpenditureAmount = dailyBillTotalExpenditure.add(todayExpenditure)
                    dailyBillDetail.expenditureAmount = todayExpenditureAmount.toString()
                }

                // 用户账目集合
                val userAccountBooks = dailyBillDetail.userAccountBooks ?: mutableListOf()
                // 创建用户账目实例
                val userAccountBook = CFHomeBillBean.DailyBillDetail.UserAccountBook()
                userAccountBook.remarks = findViewById<CustomEditText>(R.id.et_remarks).text.toString()
                userAccountBook.billType = billType // 1:收入，2:支出
                userAccountBook.billName = category!!
                // A new book's id is the day's largest book id plus one, so it never repeats a kept
                // one after a delete. Edits later look books up by this id together with dailyBillId.
                userAccountBook.id = (userAccountBooks.maxOfOrNull { it.id } ?: 0L) + 1
                // The book keeps its day's id. The edit path in onFinishClick later matches its
                // dailyBillId extra against this day id to find the book again.
                userAccountBook.dailyBillId = dailyBillDetail.id

                // billTypeName, not billType, is what the edit path in onFinishClick tests to pick
                // the income or expense totals, so the two values written here must agree.
                if (billType == 1) {
                    userAccountBook.billTypeName = "收入"
                } else {
                    userAccountBook.billTypeName = "支出"
                }

                // The book keeps the full yyyy-MM-dd date. The new-day insertion below reads this
                // date from the first book of each day to place a new day in the list.
                userAccountBook.billDate = currentDate!!
                userAccountBook.billAmount = findViewById<TextView>(R.id.tv_amount).text.toString()
                // 将当前用户账目添加到账目集合
                userAccountBooks.add(userAccountBook)
                // 将当前用户账目集合添加到每日账目模型
                dailyBillDetail.userAccountBooks = userAccountBooks
                // 将更新后的每日账目模型设置回列表
                JZHomeBillBean.dailyBillDetailList = dailyBillDetailList
            }
        }


        // No day with this key exists yet, so a new entry is built with the same total, book and
        // id steps, then placed in the list.
        if (!isExist) {
            // 创建每日账目模型
            val dailyBillDetail = CFHomeBillBean.DailyBillDetail()
            if (billType == 1) {
                val dailyBillTotalIncome = BigDecimal(dailyBillDetail.incomeAmount)
                val todayIncome = BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())
                val todayIncomeAmount = dailyBillTotalIncome.add(todayIncome)
                dailyBillDetail.incomeAmount = todayIncomeAmount.toString()
            } else {
                val dailyBillTotalExpenditure = BigDecimal(dailyBillDetail.expenditureAmount)
                val todayExpenditure = BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())
                val todayExpenditureAmount = dailyBillTotalExpenditure.add(todayExpenditure)
                dailyBillDetail.expenditureAmount = todayExpenditureAmount.toString()
            }

            dailyBillDetail.billDate = todayBillDate
            dailyBillDetail.weekFlag = weekDay
            // The id is the largest stored day id plus one (1 for the first day), so it never repeats
            // a kept day's after a delete.
            dailyBillDetail.id = (dailyBillDetailList.maxOfOrNull { it.id } ?: 0L) + 1
            // 用户账目集合
            val userAccountBooks = dailyBillDetail.userAccountBooks ?: mutableListOf()
            // 创建用户账目实例
            val userAccountBook = CFHomeBillBean.DailyBillDetail.UserAccountBook()
            userAccountBook.remarks = findViewById<CustomEditText>(R.id.et_remarks).text.toString()
            userAccountBook.billType = billType // 1:收入，2:支出
            userAccountBook.billName = category!!
            if (billType == 1) {
                userAccountBook.billTypeName = "收入"
            } else {
                userAccountBook.billTypeName = "支出"
            }

            userAccountBook.billDate =
                currentDate!!
            // A new day's book list is empty unless DailyBillDetail supplies one, so maxOfOrNull
            // gives null and the first book's id is 1.
            userAccountBook.id = (userAccountBooks.maxOfOrNull { it.id } ?: 0L) + 1
            userAccountBook.dailyBillId = dailyBillDetail.id
            userAccountBook.billAmount = findViewById<TextView>(R.id.tv_amount).text.toString()
            // 将当前用户账目添加到账目集合
            userAccountBooks.add(userAccountBook)
            // 将当前用户账目集合添加到每日账目模型
            dailyBillDetail.userAccountBooks = userAccountBooks
            // 按账单日期插入到合适的位置
            if (dailyBillDetailList.size > 0) {
                var isSet = false

                for ((i, value) in dailyBillDetailList.withIndex()) {
                    val nowDate =
                        value.userAccountBooks!![0].billDate
                    if (isDateBefore(currentDate!!, nowDate)) continue
                    // The list is changed while the loop is running, but break follows at once, so
                    // the loop's iterator is not used again after the insert.
                    dailyBillDetailList.add(i, dailyBillDetail)
                    isSet = true
                    break
                }
                if (!isSet) dailyBillDetailList.add(dailyBillDetail)
            } else {
                dailyBillDetailList.add(dailyBillDetail)
            }
            // 将每日账目模型添加到列表中
            JZHomeBillBean.dailyBillDetailList = dailyBillDetailList
        }

    }

    // 设置账单类型
    fun setBillType(billType: Int) {
        this.billType = billType
    }
    /**
     * Opens a picker with year, month and day columns only. Picking a date writes it as yyyy-MM-dd
     * to both the tv_time label and currentDate, which together decide the month and day the bill
     * is saved under. The picker always starts on today rather than on currentDate, so in edit
     * mode it does not open on the bill's own date.
     */
    fun showDatePicker() {
        // 时间范围
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so month 0 in these set calls is the first month of the
        // year.
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()
        endDate.set(2100, 0, 1)

        // 选中事件回调
        val listener = object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // The same yyyy-MM-dd format as in initUi and the tab resets, so every path leaves
                // currentDate in the form the month key and the day key depend on.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd")

                findViewById<TextView>(R.id.tv_time).setText(dateFormat.format(date))
                setCurrentDate(dateFormat.format(date))

                // 区分发布账单中的日期选择
                MobclickAgent.onEvent(this@BillEditActivity, "appendBillDate")
            }
        }

        // 时间选择器
        val pvTime = TimePickerBuilder(this, listener)
        // 设置可见日期类型（只显示年月日）
        pvTime.setType(booleanArrayOf(true, true, true, false, false, false))
        pvTime.setCancelText("取消")
        pvTime.setSubmitText("确定")
        pvTime.setSubmitTextSize(20)
        pvTime.setTitleSize(20)
        pvTime.setTitleText("选择日期")
        pvTime.setCyclic(false)
        pvTime.setDividerVisible(false)
        pvTime.setSubmitColor(getResources().getColor(2131034209))
        pvTime.setCancelColor(getResources().getColor(2131034159))
        pvTime.setDividerColor(getResources().getColor(2131034159))
        pvTime.setTextColorOut(getResources().getColor(2131034159))
        pvTime.setTextColorCenter(getResources().getColor(2131034209))
        // 设置默认选中的时间（当前日期）
        pvTime.setDate(Calendar.getInstance())
        // 设置时间范围
        pvTime.setRangDate(startDate, endDate)
        // 设置文字的单位使用
        pvTime.setLabel("年", "月", "日", "", "", "")
        pvTime.setTouchable(false)
        pvTime.setOutSideCancelable(false)
        // Each call builds and shows a new picker from the settings above; nothing is kept between
        // calls.
        pvTime.build().show()
    }

    /**
     * Adds a decimal point to the operand being typed (the part after the last operator), but only
     * if that operand has no point yet. An empty operand gets "0." so the text never ends in a
     * bare point. Examples: "0" becomes "0.", "12+" becomes "12+0.", "12+3" becomes "12+3.", and
     * "-3.5-" becomes "-3.5-0." because the last piece after splitting on "-" is empty. A number
     * that already has a point and no operator, such as "12.5", is left unchanged.
     */
    fun appendDecimalPoint() {
        // 获取当前金额文本
        val currentAmount = findViewById<TextView>(R.id.tv_amount).text.toString()

        if (currentAmount == "0") {
            // 如果当前金额为0，添加小数点
            findViewById<TextView>(R.id.tv_amount).text = "0."
        } else if (currentAmount.contains(".")) {
            // 如果包含加号
            if (currentAmount.contains("+")) {
                // Only the last piece is tested: it is the operand being typed, while the first
                // operand may already hold its own point, as in "1.5+2", which becomes "1.5+2.".
                val splits = currentAmount.split("+")
                if (!splits[splits.size - 1].contains(".")) {
                    if (splits.get(splits.size - 1).equals("")) {
                        // 如果当前金额最后一个字符为加号，直接添加"0."
                        findViewById<TextView>(R.id.tv_amount).text =
                            "$currentAmount" + "0."
                    } else {
                        // 如果当前金额最后一个字符不为加号，直接添加小数点
                        findViewById<TextView>(R.id.tv_amount).text =
                            "$currentAmount" + "."
                    }
                }
            } else if (currentAmount.contains("-")) {
                // 如果包含减号
                val splits = currentAmount.split("-")
                // This branch runs only when there is no "+". With only a leading sign, as in
                // "-3.5", the pieces are "" and "3.5"; the last piece already has a point, so
                // nothing is added.
                if (!splits[splits.size - 1].contains(".")) {
                    if (splits.get(splits.size - 1).equals("")) {
                        // 如果当前金额最后一个字符为减号，直接添加"0."
                        findViewById<TextView>(R.id.tv_amount).text =
                            "$currentAmount" + "0."
                    } else {
                        // 如果当前金额最后一个字符不为减号，直接添加小数点
                        findViewById<TextView>(R.id.tv_amount).text =
                            "$currentAmount" + "."
                    }
                }

            }
        } else {
            // 如果当前金额不为0且不包含小数点
            if (currentAmount.contains("+")) {
                // 如果包含加号
                val splits = currentAmount.split("+")
                // There is no point anywhere in the text here, so this check always passes; it is
                // kept only to share the structure with the branch above, and what decides the
                // result is whether the last piece is empty ("0." appended) or not ("." appended).
                if (!splits[splits.size - 1].contains(".")) {
                    if (splits.get(splits.size - 1).equals("")) {
                        // 如果当前金额最后一个字符为加号，直接添加"0."
                        findViewById<TextView>(R.id.tv_amount).text =
                            "$currentAmount" + "0."
                    } else {
                        // 如果当前金额最后一个字符不为加号，直接添加小数点
                        findViewById<TextView>(R.id.tv_amount).text =
                            "$currentAmount" + "."
                    }
                }
            } else if (currentAmount.contains("-")) {
                // 如果包含减号
                val splits = currentAmount.split("-")
                // A leading sign with no point, as in "-3", splits into "" and "3" and becomes
                // "-3."; a pending subtraction on zero, "0-", splits into "0" and "" and becomes
                // "0-0.".
                if (!splits[splits.size - 1].contains(".")) {
                    if (splits.get(splits.size - 1).equals("")) {
                        // 如果当前金额最后一个字符为减号，直接添加"0."
                        findViewById<TextView>(R.id.tv_amount).text =
                            "$currentAmount" + "0."
                    } else {
                        // 如果当前金额最后一个字符不为减号，直接添加小数点
                        findViewById<TextView>(R.id.tv_amount).text =
                            "$currentAmount" + "."
                    }
                }
            } else {
                // 如果不包含加号或减号，直接添加小数点
                findViewById<TextView>(R.id.tv_amount).text =
                    "$currentAmount" + "."
            }
        }
    }

    /**
     * 评估输入框中的表达式，将其转换为数字形式并更新到文本框中
     * 支持处理加法表达式如 "10+5" 或 "20+3.5" 等
     */
    fun evaluateExpression() {
        // Folds "a+b" or "a-b" into one number shown with two decimals. A leading "-" is the sign
        // of the first operand, not an operator. So "-5-3" becomes "5-3" after the sign is
        // stripped, then −5 − 3 = −8, shown as "-8.00", while "12.5+3" gives "15.50". Only the
        // first two pieces of the split are read, since onPlusClick and onMinusClick evaluate
        // before adding a second operator. An empty operand counts as zero, so "7+" gives "7.00",
        // and a number with no operator stays itself, so "12" gives "12.00".
        // The sum passes through a double, and rounding HALF_UP to two places hides the binary
        // noise of BigDecimal(double): 0.1+0.2 shows "0.30".
        var result: Double = 0.0 // 用于存储计算结果
        // 获取当前金额文本框中的文本内容
        val currentAmount = findViewById<TextView>(R.id.tv_amount).text.toString()


        // 提取第一个字符，用于判断是否为负数
        val firstCurrentAmount = if (currentAmount.length > 0)
            currentAmount.substring(0, 1)
        else
            ""
        // The leading "-" is cut off before the text is searched for operators and is put back by
        // prefixing "-" to the first piece, so the sign is never read as a subtraction.
        if (firstCurrentAmount.equals("-")) {
            // 处理负数情况
            val subCurrentAmount = currentAmount.substring(1, currentAmount.length)
            // Set before the operator checks so that a plain negative number such as "-7" keeps
            // its value. An expression string does not parse as a double and gives 0 here, but one
            // of the branches below then replaces that value.
            result = currentAmount.toDoubleOrNull() ?: 0.00 // 不含运算符时结果即为该数本身
            // 处理负数加法表达式
            if (subCurrentAmount.contains("+")) {
                val splits = subCurrentAmount.split("+")
                val split1 =
                    if (splits.get(0).equals("")) {
                        BigDecimal("-0.0") // 空字符串转为负0.0
                    } else {
                        BigDecimal("-" + splits.get(0)) // 添加负号
                    }
                val split2 =
                    if (splits.get(1).equals("")) {
                        BigDecimal("0.0") // 空字符串转为0.0
                    } else {
                        BigDecimal(splits.get(1)) // 正常数值
                    }
                // 执行加法并转换为double
                result = split1.add(split2).toDouble()
            }

            // 处理负数减法表达式
            if (subCurrentAmount.contains("-")) {
                val splits = subCurrentAmount.split("-")
                val split1 =
                    if (splits.get(0).equals("")) {
                        BigDecimal("-0.0") // 空字符串转为负0.0
                    } else {
                        BigDecimal("-" + splits.get(0)) // 添加负号
                    }
                val split2 =
                    if (splits.get(1).equals("")) {
                        BigDecimal(0.0) // 空字符串转为0.0
                    } else {
                        BigDecimal(splits.get(1)) // 正常数值
                    }
                // 执行减法并转换为double
                result = split1.subtract(split2).toDouble()
            }
        } else {
            result = currentAmount.toDoubleOrNull() ?: 0.00 // 不含运算符时结果即为该数本身
            // 处理正数加法表达式
            if (currentAmount.contains("+")) {
                val splits: List<String> = currentAmount.split("+")
                val split1 =
                    if (splits.get(0).equals("")) {
                        BigDecimal("0.0") // 空字符串转为0.0
                    } else {
                        BigDecimal(splits.get(0)) // 正常数值
                    }
                val split2 =
                    if (splits.get(1).equals("")) {
                        BigDecimal("0.0") // 空字符串转为0.0
                    } else {
                        BigDecimal(splits.get(1)) // 正常数值
                    }
                // 执行加法并转换为double
                result = split1.add(split2).toDouble()
            }

            // 处理正数减法表达式
            if (currentAmount.contains("-")) {
                // At most one of the "+" and "-" branches runs for a given text, because
                // onPlusClick and onMinusClick fold any earlier operator before appending theirs
                // and swap a trailing one instead of adding a second.
                val splits: List<String> = currentAmount.split("-")
                val split1 =
                    if (splits.get(0).equals("")) {
                        BigDecimal("0.0") // 空字符串转为0.0
                    } else {
                        BigDecimal(splits.get(0)) // 正常数值
                    }
                val split2 =
                    if (splits.get(1).equals("")) {
                        BigDecimal(0.0) // 空字符串转为0.0
                    } else {
                        BigDecimal(splits.get(1)) // 正常数值
                    }
                // 执行减法并转换为double
                result = split1.subtract(split2).toDouble()
            }
        }
        // 将结果精确到2位小数
        val bd = BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP)
        // 更新文本框显示结果
        findViewById<TextView>(R.id.tv_amount).text = bd.toString()

    }

    /**
     * 向金额文本框追加指定的数字
     * 包含对金额长度和小数位数的限制
     * @param number 要追加的数字字符串
     */
    fun appendDigit(number: String) {

        // 获取当前金额文本框中的文本内容
        var currentAmount = findViewById<TextView>(R.id.tv_amount).text.toString()

        // 如果当前金额是默认值"0"，则按空内容处理
        if (currentAmount == "0") {
            // Treating the default "0" as empty lets the first digit replace it: "0" and then 5
            // gives "5", while "0" and then 0 stays "0".
            currentAmount = ""
        }

        // 提取第一个字符，用于判断是否为负数
        var firstCurrentAmount = ""
        if (currentAmount.length >= 1) {
            firstCurrentAmount = currentAmount.substring(0, 1)
        }

        // With a leading sign, the rest of the text is checked as if it were positive, and "-" is
        // put back in front of every new text; the sign never counts toward a length limit.
        if (firstCurrentAmount == "-") {
            // 处理负数情况
            val subCurrentAmount = currentAmount.substring(1, currentAmount.length)
            // Once an operator is present, only the operand after it is limited: at most two
            // decimal places, no more digits once its integer part has eight characters, and a
            // lone leading 0 is replaced by the next nonzero digit. The first operand is not
            // checked again, since it was complete when the operator was added.
            if (subCurrentAmount.contains("+")) {
                // 处理减法后的加法操作
                val splits = subCurrentAmount.split("+")
                // Example: "-3+1.2" accepts one more digit and becomes "-3+1.25"; any further
                // digit is dropped without a message, because the fraction already has two places.
                if (splits.get(1).contains(".")) {
                    val splitNumber = splits[1].split(".")[1]
                    // 小数部分控制
                    if (splitNumber.length < 2) {
                        val newAmount = "-" + subCurrentAmount + number
                        findViewById<TextView>(R.id.tv_amount).text = newAmount
                    }
                } else {
                    // 判断整数部分是否以0开头
                    val firstSplitNumber =
                        if (splits.get(1).length >= 1)
                            splits[1].substring(0, 1)
                        else
                            ""
                    // A second operand that starts with 0 and has no point can only be "0", since
                    // this rule never lets a digit follow that zero, so dropping the text's last
                    // character drops exactly that zero: "-3+0" and 7 give "-3+7". A further 0 is
                    // ignored, so "00" never forms.
                    if (firstSplitNumber == "0") {
                        if (number != "0") {
                            // 长度控制
                            if (splits.get(1).length < 8) {
                                // 移除首字符0，再追加内容
                                val newAmount =
                                    "-" + subCurrentAmount.substring(0, subCurrentAmount.length - 1) + number
                                findViewById<TextView>(R.id.tv_amount).text = newAmount
                            }
                        }
                    } else {
                        // 长度控制
                        if (splits.get(1).length < 8) {
                            val newAmount = "-" + subCurrentAmount + number
                            findViewById<TextView>(R.id.tv_amount).text = newAmount
                        }
                    }
                }
            } else if (subCurrentAmount.contains("-")) {
                // 处理减法后的减法操作
                val splits = subCurrentAmount.split("-")
                // The same rules as the "+" branch, for a negative first operand followed by a
                // subtraction, as in "-3-0.5" taking one more digit.
                if (splits.get(1).contains(".")) {
                    // 小数部分控制
                    if (splits[1].split(".")[1].length < 2) {
                        val newAmount = "-" + subCurrentAmount + number
                        findViewById<TextView>(R.id.tv_amount).text = newAmount
                    }
                } else {
                    // 判断整数部分是否以0开头
                    val firstSplitNumber =
                        if (splits.get(1).length >= 1)
                            splits[1].substring(0, 1)
                        else
                            ""
                    if (firstSplitNumber == "0") {
                        if (number != "0") {
                            // 长度控制
                            if (splits.get(1).length < 8) {
                                val newAmount =
                                    "-" + subCurrentAmount.substring(0, subCurrentAmount.length - 1) + number
                                findViewById<TextView>(R.id.tv_amount).text = newAmount
                            }
                        }
                    } else {
                        // 长度控制
                        if (splits.get(1).length < 8) {
                            val newAmount = "-" + subCurrentAmount + number
                            findViewById<TextView>(R.id.tv_amount).text = newAmount
                        }
                    }
                }
            } else {
                // No operator after the sign: the digits after "-" follow the two-decimal rule
                // once a point is present, and otherwise the eight-character rule, checked before
                // appending, so "-1234567" can take one more digit and "-12345678" cannot.
                if (subCurrentAmount.contains(".")) {
                    // 小数部分控制
                    val splitNumber = subCurrentAmount.split(".")[1]
                    if (splitNumber.length < 2) {
                        val newAmount = "-" + subCurrentAmount + number
                        findViewById<TextView>(R.id.tv_amount).text = newAmount
                    }
                } else {
                    // 长度控制
                    if (subCurrentAmount.length < 8) {
                        val newAmount = "-" + subCurrentAmount + number
                        findViewById<TextView>(R.id.tv_amount).text = newAmount
                    }
                }
            }
        } else {
            // Without a leading sign, the same rules run on the raw text. This branch handles text
            // with a point anywhere; the point may belong only to the first operand, as in
            // "1.5+3", and then the second operand is still limited by length.
            if (currentAmount.contains(".")) {
                if (currentAmount.contains("+")) {
                    // 处理加法后的小数部分
                    val splits = currentAmount.split("+")
                    if (splits.get(1).contains(".")) {
                        // 小数部分控制
                        if (splits.get(1).split(".")[1].length < 2) {
                            findViewById<TextView>(R.id.tv_amount).text = "$currentAmount" + number
                        }
                    } else {
                        // 判断整数部分是否以0开头
                        val firstSplitNumber =
                            if (splits.get(1).length >= 1)
                                splits[1].substring(0, 1)
                            else
                                ""
                        if (firstSplitNumber == "0") {
                            if (number != "0") {
                                // 长度控制
                                if (splits.get(1).length < 8) {
                                    val newAmount =
                                        currentAmount.substring(0, currentAmount.length - 1) + number
                                    findViewById<TextView>(R.id.tv_amount).text = newAmount
                                }
                            }
                        } else {
                            // 长度控制
                            if (splits.get(1).length < 8) {
                                findViewById<TextView>(R.id.tv_amount).text = "$currentAmount" + number
                            }
                        }
                    }
                } else if (currentAmount.contains("-")) {
                    // 处理减法后的小数部分
                    val splits = currentAmount.split("-")
                    if (splits.get(1).contains(".")) {
                        // 小数部分控制
                        if (splits.get(1).split(".")[1].length < 2) {
                            findViewById<TextView>(R.id.tv_amount).text = "$currentAmount" + number
                        }
                    } else {
                        // 判断整数部分是否以0开头
                        val firstSplitNumber =
                            if (splits.get(1).length >= 1)
                                splits[1].substring(0, 1)
                            else
                                ""
                        if (firstSplitNumber == "0") {
                            if (number != "0") {
                                // 长度控制
                                if (splits.get(1).length < 8) {
                                    val newAmount =
                                        currentAmount.substring(0, currentAmount.length - 1) + number
                                    findViewById<TextView>(R.id.tv_amount).text = newAmount
                                }
                            }
                        } else {
                            // 长度控制
                            if (splits.get(1).length < 8) {
                                findViewById<TextView>(R.id.tv_amount).text = "$currentAmount" + number
                            }
                        }
                    }
                } else {
                    // 处理单个小数
                    val splitNumber = currentAmount.split(".")[1]
                    // 小数部分控制
                    if (splitNumber.length < 2) {
                        // A lone number with a point: "12.3" becomes "12.34", and "12.34" refuses
                        // more digits. A result from evaluateExpression such as "15.00" therefore
                        // accepts no digits until an operator is added.
                        findViewById<TextView>(R.id.tv_amount).text = "$currentAmount" + number
                    }
                }
            } else {
                // No point anywhere in the text. "12+0" and 5 give "12+5", and "12+" and 5 also
                // give "12+5", because an empty second operand has no leading zero and a length of
                // 0.
                if (currentAmount.contains("+")) {
                    // 处理加法后的数字
                    val splits = currentAmount.split("+")
                    // 判断整数部分是否以0开头
                    val firstSplitNumber =
                        if (splits.get(1).length >= 1)
                            splits[1].substring(0, 1)
                        else
                            ""
                    if (firstSplitNumber == "0") {
                        if (number != "0") {
                            // 长度控制
                            if (splits.get(1).length < 8) {
                                val newAmount =
                                    currentAmount.substring(0, currentAmount.length - 1) + number
                                findViewById<TextView>(R.id.tv_amount).text = newAmount
                            }
                        }
                    } else {
                        // 长度控制
                        if (splits.get(1).length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text = "$currentAmount" + number
                        }
                    }
                } else if (currentAmount.contains("-")) {
                    // 处理减法后的数字
                    val splits = currentAmount.split("-")
                    // 判断整数部分是否以0开头
                    val firstSplitNumber =
                        if (splits.get(1).length >= 1)
                            splits[1].substring(0, 1)
                        else
                            ""
                    if (firstSplitNumber == "0") {
                        if (number != "0") {
                            // 长度控制
                            if (splits.get(1).length < 8) {
                                val newAmount =
                                    currentAmount.substring(0, currentAmount.length - 1) + number
                                findViewById<TextView>(R.id.tv_amount).text = newAmount
                            }
                        }
                    } else {
                        // 长度控制
                        if (splits.get(1).length < 8) {
                            findViewById<TextView>(R.id.tv_amount).text = "$currentAmount" + number
                        }
                    }
                } else {
                    // 处理普通数字
                    if (currentAmount.length < 8) {
                        // A plain whole number is limited by its whole length before appending:
                        // "1234567" takes one more digit, "12345678" takes none.
                        findViewById<TextView>(R.id.tv_amount).text = "$currentAmount" + number
                    }
                }
            }
        }

        // 控制文本大小
        if (findViewById<TextView>(R.id.tv_amount).text.length > 19) {
            // 当文本长度大于19时，设置较小字体
            findViewById<TextView>(R.id.tv_amount).textSize = 15f
        } else {
            // 否则设置正常字体
            findViewById<TextView>(R.id.tv_amount).textSize = 18.0f
        }

    }

    // 延迟滚动到底部的方法
    private fun scrollToBottomDelayed() {
        // post runs the scroll on a later turn of the main thread's message queue, after pending
        // layout work, so fullScroll sees the scroll view's final content height.
        findViewById<ScrollView>(R.id.scroll).post {
            findViewById<ScrollView>(R.id.scroll).fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives an
     * index into this list, which starts with Sunday: a Wednesday gives 4 - 1 = 3, "星期三".
     */
    fun getWeekDay(date: Date): String {
        val weekDays = arrayListOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val cal = Calendar.getInstance()
        cal.time = date

        var w = cal.get(Calendar.DAY_OF_WEEK) - 1
        if (w < 0) {
            w = 0
        }
        return weekDays[w]
    }

    /**
     * 判断第一个日期是否在第二个日期之前
     * @param nowDate 第一个日期字符串
     * @param compareDate 第二个日期字符串
     * @return 如果第一个日期在第二个日期之前返回true，否则返回false
     */
    fun isMonthBefore(nowDate: String, compareDate: String): Boolean {
        val inputFormat = SimpleDateFormat("yyyy-mm")
        val date = inputFormat.parse(nowDate)  // 解析第一个日期
        val compareDateD = inputFormat.parse(compareDate)  // 解析第二个日期
        // onFinishClick inserts a new month entry before the first stored month for which this
        // returns true.
        return date.before(compareDateD)
    }
    override fun getLayoutId(): Int {
        return 2131427356
    }

    /**
     * Prepares the screen for one of two modes. For appending, it shows the expense tab and
     * today's date. When the isAppend extra is 2, it fills in the stored bill's amount, date,
     * remarks, type and category from intent extras. In edit mode the opposite tab is hidden, so
     * the bill's type cannot be switched while editing.
     */
    override fun initUi(savedInstanceState: Bundle?) {
        // Both flags are written every time this screen opens, in either mode.
        AgreementStore.put("isFirst", true)
        AgreementStore.put("isFirst3", true)


        ImmersiveBarHelper.attach(
            this,
            findViewById<RelativeLayout>(R.id.rl_title)
        )

        // 键盘显示和隐藏监听
        SoftKeyboardAssist.assistActivity(this, true,
            object : SoftKeyboardAssist.OnChangeListener {
                // Acts only while the bill-info panel is shown: ll_bottom is hidden while the
                // keyboard is up, and the remarks cursor is visible only while the keyboard is up.
                override fun showChange(hasShow: Boolean) {
                    // 追加账单信息可见时，根据键盘状态切换底部布局
                    if (findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility == View.VISIBLE) {
                        // 如果当前键盘已显示
                        if (hasShow) {
                            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                            findViewById<CustomEditText>(R.id.et_remarks).isCursorVisible = true
                        } else {
                            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                            findViewById<CustomEditText>(R.id.et_remarks).isCursorVisible = false
                        }
                    }
                }
            })

        // 获取屏幕高度
        val metrics = DisplayMetrics()
        // The height in pixels is kept for the half-screen scrolls that some category cases
        // perform in initUi and in the expense listener.
        windowManager.defaultDisplay.getMetrics(metrics)
        screenHeight = metrics.heightPixels

        // 默认选中支出类型
        findViewById<View>(R.id.view_expend).visibility = View.VISIBLE
        findViewById<View>(R.id.view_income).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT_BOLD // 设置字体
        findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT
        findViewById<MultiLineRadioGroup>(R.id.mrg_expend).visibility = View.VISIBLE
        findViewById<MultiLineRadioGroup>(R.id.mrg_income).visibility = View.GONE

        // 默认情况下，发布账单信息布局是隐藏的
        findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.GONE


        // 获取当前时间
        val calendar = Calendar.getInstance()
        // The same yyyy-MM-dd format the picker and onFinishClick expect; in edit mode this value
        // is replaced below by the billDate extra.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val currentDate = dateFormat.format(calendar.time)
        findViewById<TextView>(R.id.tv_time).text = currentDate
        setCurrentDate(currentDate)
        // 接收参数
        isAppend = intent.getIntExtra("isAppend", 1)
        // billId falls back to 0 when the extra is missing; a missing isAppend extra falls back to
        // append mode.
        billId = intent.getLongExtra("billId", 0L)

        // 有参数，直接填充到布局中
        if (isAppend == 2) {
            // chooseMonth is set only when the extra is present; otherwise it stays null and
            // matches no stored month in the edit path.
            val chooseMonth = intent.getStringExtra("chooseMonth")
            if (chooseMonth != null) {
                setChooseMonth(chooseMonth)
            }
            category = intent.getStringExtra("billName")
            val billAmount = intent.getStringExtra("billAmount")
            // The stored amount is shown unchanged. firstInput makes the first digit or point
            // press replace it, while + and - keep it as their first operand.
            findViewById<TextView>(R.id.tv_amount).text = billAmount
            originDate = intent.getStringExtra("billDate")
            // originDate and currentDate start out equal, so saving without picking a new date
            // takes the in-place update path of onFinishClick.
            setCurrentDate(originDate)
            findViewById<TextView>(R.id.tv_time).text = this.currentDate
            val remarks = intent.getStringExtra("remarks")
            findViewById<CustomEditText>(R.id.et_remarks).setText(remarks)
            val billTypeName = intent.getStringExtra("billTypeName")
            // dailyBillId and billId together locate the stored book; both fall back to 0.
            dailyBillId = intent.getLongExtra("dailyBillId", 0L)

            // 如果是支出类型
            if (billTypeName == "支出") {
                billType = 2 // 标识支出
                // Hiding the income tab keeps the edited bill an expense for as long as the screen
                // is open.
                findViewById<LinearLayout>(R.id.ll_income).visibility = View.GONE
                findViewById<View>(R.id.view_expend).visibility = View.GONE
                findViewById<View>(R.id.view_income).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT
                findViewById<MultiLineRadioGroup>(R.id.mrg_expend).visibility = View.VISIBLE
                findViewById<MultiLineRadioGroup>(R.id.mrg_income).visibility = View.GONE
                // 根据账单名称选择相应的RadioButton
                var radioId = 2131231254

                // Maps the stored category name to the radio button to check. A name with no case
                // keeps the initial value, which the expense listener maps to "餐饮". These pairs
                // must match the ones in the expense listener in initData, or reopening a bill
                // checks a button whose category differs from the stored one.
                when (category) {
                    "零食" -> radioId = 2131231270

                    "餐饮" -> radioId = 2131231254

                    "美容" -> radioId = 2131231273

                    "服饰" -> radioId = 2131231257

                    "购物" -> radioId = 2131231258

                    "通讯" -> radioId = 2131231287

                    "住房" -> radioId = 2131231295

                    "办公" -> {
                        // Cases that call scrollToBottomDelayed scroll the list to its end; a few
                        // others, such as "旅行" below, scroll by half the screen height after 300
                        // ms; the rest leave the scroll position unchanged.
                        radioId = 2131231252
                        scrollToBottomDelayed()
                    }

                    "宠物" -> {
                        radioId = 2131231253
                        scrollToBottomDelayed()
                    }

                    "捐赠" -> {
                        radioId = 2131231267
                        scrollToBottomDelayed()
                    }

                    "快递" -> {
                        radioId = 2131231268
                        scrollToBottomDelayed()
                    }

                    "交通" -> radioId = 2131231265

                    "其他" -> {
                        radioId = 2131231256
                        scrollToBottomDelayed()
                    }

                    "礼金" -> {
                        radioId = 2131231255
                        scrollToBottomDelayed()
                    }

                    "礼物" -> {
                        radioId = 2131231271
                        scrollToBottomDelayed()
                    }

                    "旅行" -> {
                        radioId = 2131231272
                        // postDelayed waits 300 ms and then scrolls by half the screen height from
                        // wherever the view is at that moment, which is relative, unlike the
                        // absolute scrollTo used by the listener in initData.
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2)
                        }, 300)
                    }

                    "汽车" -> {
                        radioId = 2131231274
                        scrollToBottomDelayed()
                    }

                    "孩子" -> radioId = 2131231260

                    "居家" -> radioId = 2131231264

                    "亲友" -> {
                        radioId = 2131231276
                        scrollToBottomDelayed()
                    }

                    "日用" -> radioId = 2131231277

                    "蔬菜" -> radioId = 2131231278

                    "水果" -> radioId = 2131231279

                    "书籍" -> {
                        radioId = 2131231280
                        scrollToBottomDelayed()
                    }

                    "社交" -> {
                        radioId = 2131231281
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2)
                        }, 300)
                    }

                    "数码" -> {
                        radioId = 2131231282
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2)
                        }, 300)
                    }

                    "维修" -> {
                        radioId = 2131231288
                        scrollToBottomDelayed()
                    }

                    "学习" -> {
                        radioId = 2131231289
                        scrollToBottomDelayed()
                    }

                    "运动" -> radioId = 2131231290

                    "医疗" -> {
                        radioId = 2131231291
                        scrollToBottomDelayed()
                    }

                    "烟酒" -> {
                        radioId = 2131231292
                        findViewById<ScrollView>(R.id.scroll).postDelayed({
                            findViewById<ScrollView>(R.id.scroll).scrollBy(0, screenHeight / 2)
                        }, 300)
                    }

                    "娱乐" -> radioId = 2131231293

                    "长辈" -> radioId = 2131231294
                }

                // 设置选中的RadioButton
                findViewById<RadioButton>(radioId).isChecked = true
                setCheckedRadioId(radioId)
                findViewById<MultiLineRadioGroup>(R.id.mrg_expend).mCheckedId = radioId
            } else {
                // Reached for any billTypeName other than the expense name; billType becomes 1 and
                // the expense tab is hidden.
                billType = 1 // 设置收入
                findViewById<LinearLayout>(R.id.ll_expend).visibility = View.GONE
                findViewById<View>(R.id.view_expend).visibility = View.INVISIBLE
                findViewById<View>(R.id.view_income).visibility = View.GONE
                findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT
                findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT_BOLD
                findViewById<MultiLineRadioGroup>(R.id.mrg_expend).visibility = View.GONE
                findViewById<MultiLineRadioGroup>(R.id.mrg_income).visibility = View.VISIBLE
                // 显示默认选中的工资
                var radioId = 2131231259

                // The same mapping for the income group. "礼金" and "其他" map to different buttons
                // here than in the expense group, and an unknown name keeps the initial value,
                // which the income listener maps to "工资".
                when (category) {
                    "工资" -> radioId = 2131231259

                    "理财" -> radioId = 2131231269

                    "礼金" -> radioId = 2131231261

                    "兼职" -> radioId = 2131231263

                    "其他" -> radioId = 2131231262

                }
                // 设置选中的RadioButton
                findViewById<RadioButton>(radioId).isChecked = true
                setCheckedRadioId(radioId)
                findViewById<MultiLineRadioGroup>(R.id.mrg_income).mCheckedId = radioId
            }

            // 保持布局为可见状态
            findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.VISIBLE

        }
    }

    /**
     * Connects the controls to their handlers: the back button, both tabs, both category groups,
     * the date label and the keypad. The category groups set billType and category. The keypad
     * keys change only tv_amount, the finish label and firstInput.
     */
    override fun initData() {
        // 设置返回按钮点击事件
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackClick(it)
        }

        // 设置支出选项卡点击事件
        findViewById<LinearLayout>(R.id.ll_expend).setOnClickListener {
            onExpendTabClick(it)
        }

        // 设置收入选项卡点击事件
        findViewById<LinearLayout>(R.id.ll_income).setOnClickListener {
            onIncomeTabClick(it)
        }

        // 设置支出类型选择监听器
        findViewById<MultiLineRadioGroup>(R.id.mrg_expend).setOnCheckedChangeListener(object :
            MultiLineRadioGroup.OnCheckedChangeListener {
            // Each change records the checked id, sets billType to expense and maps the id to a
            // category name; an id outside the table gives "". The panel is shown for any choice.
            // The table is the reverse of the one in initUi's expense branch, and the two must be
            // changed together.
            override fun onCheckedChanged(group: MultiLineRadioGroup?, checkedId: Int) {
                // 区分发布账单中的分类选择
                MobclickAgent.onEvent(this@BillEditActivity, "expendType")

                // 切换界面选择的时候，将此界面的选中ID保存
                setCheckedRadioId(checkedId)

                // 统一在这里设置账单类型，并在切换时处理特殊滚动逻辑
                setBillType(2)
                when (checkedId) {
                    2131231254 -> setCategory("餐饮")
                    2131231270 -> setCategory("零食")
                    2131231273 -> setCategory("美容")
                    2131231257 -> setCategory("服饰")
                    2131231258 -> setCategory("购物")
                    2131231252 -> {
                        setCategory("办公")
                        scrollToBottomDelayed()
                    }

                    2131231253 -> {
                        setCategory("宠物")
                        scrollToBottomDelayed()
                    }

                    2131231295 -> setCategory("住房")
                    2131231277 -> setCategory("日用")
                    2131231279 -> setCategory("水果")
                    2131231280 -> {
                        setCategory("书籍")
                        // These cases scroll at once to an absolute position of half the screen
                        // height from the top, unlike the relative, delayed scrollBy used for the
                        // same categories in initUi.
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, getScreenHeight() / 2)
                    }

                    2131231282 -> {
                        setCategory("数码")
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, getScreenHeight() / 2)
                    }

                    2131231260 -> setCategory("孩子")
                    2131231264 -> setCategory("居家")
                    2131231265 -> setCategory("交通")
                    2131231256 -> {
                        setCategory("其他")
                        scrollToBottomDelayed()
                    }

                    2131231288 -> {
                        setCategory("维修")
                        scrollToBottomDelayed()
                    }

                    2131231291 -> {
                        setCategory("医疗")
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, getScreenHeight() / 2)
                    }

                    2131231272 -> {
                        setCategory("旅行")
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, getScreenHeight() / 2)
                    }

                    2131231292 -> {
                        setCategory("烟酒")
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, getScreenHeight() / 2)
                    }

                    2131231274 -> {
                        setCategory("汽车")
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, getScreenHeight() / 2)
                    }

                    2131231278 -> setCategory("蔬菜")
                    2131231293 -> setCategory("娱乐")
                    2131231289 -> {
                        setCategory("学习")
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, getScreenHeight() / 2)
                    }

                    2131231290 -> setCategory("运动")
                    2131231276 -> {
                        setCategory("亲友")
                        scrollToBottomDelayed()
                    }

                    2131231287 -> setCategory("通讯")
                    2131231294 -> setCategory("长辈")
                    2131231255 -> {
                        setCategory("礼金")
                        scrollToBottomDelayed()
                    }

                    2131231271 -> {
                        setCategory("礼物")
                        scrollToBottomDelayed()
                    }

                    2131231281 -> {
                        setCategory("社交")
                        findViewById<ScrollView>(R.id.scroll).scrollTo(0, getScreenHeight() / 2)
                    }

                    2131231267 -> {
                        setCategory("捐赠")
                        scrollToBottomDelayed()
                    }

                    2131231268 -> {
                        setCategory("快递")
                        scrollToBottomDelayed()
                    }

                    else -> setCategory("") // 默认类别
                }

                // 无论怎样切换支出界面的分类，都应该显示出追加账单的信息
                findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.VISIBLE
            }

        })

        // 设置收入类型选择监听器
        findViewById<MultiLineRadioGroup>(R.id.mrg_income).setOnCheckedChangeListener(object :
            MultiLineRadioGroup.OnCheckedChangeListener {
            // Same flow as the expense listener, with billType set to 1 and the five income
            // categories; an unmapped id gives "".
            override fun onCheckedChanged(group: MultiLineRadioGroup?, checkedId: Int) {
                // 区分发布账单中收入分类的点击
                MobclickAgent.onEvent(this@BillEditActivity, "incomeType")

                // 切换界面选择的时候，将此界面的选中ID保存
                setCheckedRadioId(checkedId)

                // 统一在这里设置账单类型
                setBillType(1)
                when (checkedId) {
                    2131231259 -> setCategory("工资")
                    2131231269 -> setCategory("理财")
                    2131231261 -> setCategory("礼金")
                    2131231263 -> setCategory("兼职")
                    2131231262 -> setCategory("其他")
                    else -> setCategory("") // 默认类别
                }

                // 无论怎样切换收入界面的分类，都应该显示出追加账单的信息
                findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.VISIBLE
            }

        })

        // 添加监听
        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_time),
            object : ClickUtils.OnClickListener {
                // Each click opens a new picker; its callback updates tv_time and currentDate.
                override fun onClick() {
                    showDatePicker()
                }
            })

        // 点击事件
        findViewById<TextView>(R.id.tv_0).setOnClickListener { onDigit0Click(it) }
        findViewById<TextView>(R.id.tv_1).setOnClickListener { onDigit1Click(it) }
        findViewById<TextView>(R.id.tv_2).setOnClickListener { onDigit2Click(it) }
        findViewById<TextView>(R.id.tv_3).setOnClickListener { onDigit3Click(it) }
        findViewById<TextView>(R.id.tv_4).setOnClickListener { onDigit4Click(it) }
        findViewById<TextView>(R.id.tv_5).setOnClickListener { onDigit5Click(it) }
        findViewById<TextView>(R.id.tv_6).setOnClickListener { onDigit6Click(it) }
        findViewById<TextView>(R.id.tv_7).setOnClickListener { onDigit7Click(it) }
        findViewById<TextView>(R.id.tv_8).setOnClickListener { onDigit8Click(it) }
        findViewById<TextView>(R.id.tv_9).setOnClickListener { onDigit9Click(it) }

        // 点击事件
        findViewById<TextView>(R.id.tv_dot).setOnClickListener { onDotClick(it) }

        // 点击事件
        findViewById<TextView>(R.id.tv_plus).setOnClickListener { onPlusClick(it) }
        findViewById<TextView>(R.id.tv_minus).setOnClickListener { onMinusClick(it) }
        // 点击事件
        findViewById<TextView>(R.id.tv_finish).setOnClickListener { onFinishClick(it) }
        // 点击事件

        findViewById<RelativeLayout>(R.id.rl_clear).setOnClickListener {
            onDeleteClick(it)
        }
    }

    /**
     * Leaves without saving; nothing is written to the store and no result is set.
     */
    private fun onBackClick(view: View?) {
        finish()
    }


    /**
     * In append mode, switching tabs discards everything entered so far: the checked category, the
     * bill-info panel, the remarks, the amount (back to "0") and the date (back to today). In edit
     * mode only the tab's look changes, and because initUi hides the opposite tab, this click can
     * only reselect the current type.
     */
    private fun onExpendTabClick(view: View?) {
        // 区分发布账单中的支出按钮的点击
        MobclickAgent.onEvent(this, "expend")
        // 根据isAppend来判断是追加账单还是修改账单
        if (isAppend != 2) {
            // 追加账单
            billType = 2 // 设置为支出

            // 清空收入界面的选中单选按钮
            if (checkedRadioId != -1) {
                // checkedRadioId may belong to either group, so the mCheckedId of both groups is
                // cleared; checkedRadioId itself keeps its old value afterwards.
                findViewById<RadioButton>(checkedRadioId).isChecked = false
                findViewById<MultiLineRadioGroup>(R.id.mrg_income).mCheckedId = -1
                findViewById<MultiLineRadioGroup>(R.id.mrg_expend).mCheckedId = -1
            }

            // 清空界面
            findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.GONE
            category = ""
            findViewById<CustomEditText>(R.id.et_remarks).setText("")
            // The amount restarts at "0", the value that appendDigit treats as empty and
            // appendDecimalPoint turns into "0.".
            findViewById<TextView>(R.id.tv_amount).text = "0"
            val calendar = Calendar.getInstance()
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            findViewById<TextView>(R.id.tv_time).text = dateFormat.format(calendar.time)
            setCurrentDate(dateFormat.format(calendar.time))
        }

        findViewById<View>(R.id.view_expend).visibility = View.VISIBLE
        findViewById<View>(R.id.view_income).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT_BOLD
        findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT
        findViewById<MultiLineRadioGroup>(R.id.mrg_expend).visibility = View.VISIBLE
        findViewById<MultiLineRadioGroup>(R.id.mrg_income).visibility = View.GONE
    }

    /**
     * Mirror of onExpendTabClick for the income tab: the same reset in append mode, with billType
     * 1, and only the tab's look changes in edit mode.
     */
    private fun onIncomeTabClick(view: View?) {
        // 区分发布账单中的收入按钮的点击
        MobclickAgent.onEvent(this, "income")

        // 根据isAppend来判断是追加账单还是修改账单
        if (isAppend != 2) {
            // 追加账单
            billType = 1 // 设置为收入

            // 清空当前选中的单选按钮
            if (checkedRadioId != -1) {
                findViewById<RadioButton>(checkedRadioId).isChecked = false
                findViewById<MultiLineRadioGroup>(R.id.mrg_income).mCheckedId = -1
                findViewById<MultiLineRadioGroup>(R.id.mrg_expend).mCheckedId = -1
            }

            // 清空界面
            category = ""
            findViewById<CustomEditText>(R.id.et_remarks).setText("")
            findViewById<TextView>(R.id.tv_amount).text = "0"
            val calendar = Calendar.getInstance()
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            findViewById<TextView>(R.id.tv_time).text = dateFormat.format(calendar.time)
            setCurrentDate(dateFormat.format(calendar.time))
            findViewById<LinearLayout>(R.id.ll_append_bill_info).visibility = View.GONE
        }

        findViewById<View>(R.id.view_expend).visibility = View.INVISIBLE
        findViewById<View>(R.id.view_income).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_expend).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv_income).typeface = Typeface.DEFAULT_BOLD
        findViewById<MultiLineRadioGroup>(R.id.mrg_expend).visibility = View.GONE
        findViewById<MultiLineRadioGroup>(R.id.mrg_income).visibility = View.VISIBLE
    }

    /**
     * Appends "+" to the amount, folding any existing expression first, so the text never holds
     * more than one operator after an optional leading sign. Examples: "12-" becomes "12+", "12+"
     * stays as it is, "10+5" becomes "15.00+", and "-10" becomes "-10+" because its only "-" is
     * the sign.
     */
    private fun onPlusClick(view: View) {
        val currentAmount = findViewById<TextView>(R.id.tv_amount).text.toString()
        // 获取字符串最后一个文本
        val lastCharAmount = currentAmount.substring(
            currentAmount.length - 1, currentAmount.length
        )
        if (lastCharAmount.equals("-")
        ) {
            // 修改为正号
            findViewById<TextView>(R.id.tv_amount).text = (currentAmount.substring(
                0, currentAmount.length - 1
            )) + "+"
        } else {
            if (lastCharAmount.equals("+")
            ) {
                // 不做任何操作
            } else {
                // 可能出现的情况
                // 100+10+
                // 10
                // -10

                var newAmount = ""
                // The first character is tested so that a negative first operand, such as "-2.00"
                // from an earlier result, is not taken for a pending subtraction and evaluated
                // again.
                if (currentAmount.length >= 1) {
                    newAmount = currentAmount.substring(0, 1)
                } else {
                    newAmount = ""
                }
                if (newAmount.equals("-")) {
                    newAmount = currentAmount.substring(1, currentAmount.length)
                    if (newAmount.contains("-") || newAmount.contains("+")) {
                        evaluateExpression()
                    }
                } else {
                    if (currentAmount.contains("-") || currentAmount.contains("+")) {
                        evaluateExpression()
                    }
                }
                // The text is read again because evaluateExpression may have just rewritten it.
                newAmount = findViewById<TextView>(R.id.tv_amount).text.toString()
                // 默认情况给String中末尾加上“+”
                findViewById<TextView>(R.id.tv_amount).text = "$newAmount+"
            }
        }

        // "=" tells onFinishClick that its next press only evaluates. The amount shown is now
        // the first operand, so a later digit in edit mode no longer clears it.
        firstInput = false
        findViewById<TextView>(R.id.tv_finish).text = "="
    }

    /**
     * Same as onPlusClick with "-": a trailing "-" is kept, a trailing "+" becomes "-", and an
     * existing operator is folded first, so "10+5" becomes "15.00-". On the default "0" it gives
     * "0-", which later evaluates to "0.00".
     */
    private fun onMinusClick(view: View) {
        val currentAmount = findViewById<TextView>(R.id.tv_amount).text.toString()
        // 获取字符串最后一个文本
        val lastCharAmount = currentAmount.substring(
            currentAmount.length - 1, currentAmount.length
        )
        if (lastCharAmount.equals("-")
        ) {
            // 不做任何操作
        } else {
            val lastCharAmount = currentAmount.substring(
                currentAmount.length - 1, currentAmount.length
            )
            if (lastCharAmount.equals("+")
            ) {
                // 修改为负号
                findViewById<TextView>(R.id.tv_amount).text = (currentAmount.substring(
                    0, currentAmount.length - 1
                )) + "-"
            } else {
                // 可能出现的情况
                // 100-10-
                // +10
                // -10

                var newAmount = ""
                if (currentAmount.length >= 1) {
                    newAmount = currentAmount.substring(0, 1)
                } else {
                    newAmount = ""
                }
                if (newAmount.equals("-")) {
                    newAmount = currentAmount.substring(1, currentAmount.length)
                    if (newAmount.contains("-") || newAmount.contains("+")) {
                        evaluateExpression()
                    }
                } else {
                    if (currentAmount.contains("-") || currentAmount.contains("+")) {
                        evaluateExpression()
                    }
                }
                newAmount = findViewById<TextView>(R.id.tv_amount).text.toString()
                // 默认情况给String中末尾加上“-”
                findViewById<TextView>(R.id.tv_amount).text = "$newAmount-"
            }
        }

        // As in onPlusClick, the next finish press only evaluates, and in edit mode the prefilled
        // amount is kept as the first operand.
        firstInput = false
        findViewById<TextView>(R.id.tv_finish).text = "="
    }

    /**
     * The finish key has two roles. While its label is "=", a press only folds the expression and
     * sets the label back to "完成", so saving needs a second press. Otherwise it rejects zero and
     * any text containing "-", loads the stored month list, and saves through the append or the
     * edit path below.
     */
    private fun onFinishClick(view: View) {
        if (findViewById<TextView>(R.id.tv_finish).text == "=") {
            evaluateExpression()
            findViewById<TextView>(R.id.tv_finish).text = "完成"

            return
        }

        // 区分发布账单中“完成”的按钮
        MobclickAgent.onEvent(this, "appendBill")
        // Rejects the zero forms the keypad and evaluateExpression can leave behind; "0.00" is
        // what evaluateExpression shows for a zero result.
        if (findViewById<TextView>(R.id.tv_amount).text == "0" || findViewById<TextView>(R.id.tv_amount).text == "0.0"
            || findViewById<TextView>(R.id.tv_amount).text == "0.00"
            || findViewById<TextView>(R.id.tv_amount).text == "0."
        ) {
            ToastUtil.show("输入金额必须大于0~")
            return
        }

        // A "-" anywhere, whether a negative result such as "-2.00" or a pending subtraction,
        // stops the save with the same message.
        if (findViewById<TextView>(R.id.tv_amount).text.contains("-")) {
            ToastUtil.show("输入金额必须大于0~")
            return
        }

        var isAddAccumulate = false

        // The whole list is read, changed in memory and written back with putList; no bill is
        // stored on its own.
        var localBills: MutableList<CFLocalBillInfo>? = LocalListStore.getInstance().getList(
            "billInfoList")
        // 添加时和编辑时的日期
        val choiceMonth = currentDate!!.substring(0, 7)
        // choiceMonth is the first seven characters of currentDate, the yyyy-MM part, and is the
        // key of the month the bill belongs to now.
        if (isAppend == 1) {
            if (localBills == null) {
                localBills = ArrayList<CFLocalBillInfo>()
            }

            // Every stored month whose date equals choiceMonth receives the bill through
            // accumulateBill.
            localBills.forEachIndexed { index, localBill ->

                val localDate = localBill.date

                if (choiceMonth == localDate) {
                    // 拿出来对象
                    val JZHomeBillBean = localBill.JZHomeBillBean!!
                    // 累积账单金额
                    accumulateBill(JZHomeBillBean)
                    isAddAccumulate = true
                }
            }

            // 如果不存在当前月份的账目还未创建，则需要创建账目模型
            if (!isAddAccumulate) {
                // 如果找不到，则新建
                val billInfo = CFLocalBillInfo()
                // A new month entry has its bean filled by accumulateBill before it is inserted,
                // so the list never holds an empty month created by this path.
                billInfo.date = choiceMonth
                val JZHomeBillBean = CFHomeBillBean()
                // 累积账单金额
                accumulateBill(JZHomeBillBean)
                // 设置属性
                billInfo.JZHomeBillBean = JZHomeBillBean
                // 按月份插入到合适的位置，列表为空时直接添加
                if (localBills.size > 0) {
                    // The new month goes in before the first stored month for which
                    // isMonthBefore(choiceMonth, that month) returns true, or at the end when
                    // there is none; i counts the entries passed.
                    var isSet = false
                    var i = 0
                    for (item in localBills) {
                        val localDate = item.date
                        if (isMonthBefore(choiceMonth, localDate)) {
                            isSet = true
                            break
                        }
                        i++
                    }

                    if (isSet) {
                        localBills.add(i, billInfo)
                    } else {
                        localBills.add(billInfo)
                    }
                } else {
                    localBills.add(billInfo)
                }
            }


            // Saves the whole list, then closes without setting a result in append mode.
            LocalListStore.getInstance().putList(
                "billInfoList",
                localBills
            )
            finish()
            return
        } else {
            // 编辑
            if (localBills != null) {

                // The list is read from the store a second time; this second copy is the one
                // changed and saved.
                localBills = LocalListStore.getInstance().getList(
                    "billInfoList")
                if (localBills != null) {
                    // flag marks that the bill was taken out of its old day and must be added
                    // again under the new date; isFound stops all three loops once the bill has
                    // been handled.
                    var flag = false
                    var isFound = false
                    for (localBill in localBills) {
                        // The month is found by chooseMonth, the month the bill was listed under,
                        // and not by choiceMonth, since the new date may fall in another month.
                        if (chooseMonth == localBill.date && !isFound) {
                            // 拿出来对象
                            val JZHomeBillBean = localBill.JZHomeBillBean!!
                            val dailyBillDetailList = JZHomeBillBean.dailyBillDetailList!!
                            for (dailyBillDetail in dailyBillDetailList) {
                                // 找到账目id
                                if (dailyBillDetail.id == dailyBillId && !isFound) {
                                    val userAccountBooks = dailyBillDetail.userAccountBooks!!
                                    for (userAccountBook in userAccountBooks) {
                                        // 找到当前需要改的账单
                                        if (userAccountBook.id == billId && !isFound) {
                                            // 修改账单时日期不变
                                            if (originDate == currentDate) {
                                                // 金额变化
                                                // 更新每日账目的收入总计
                                                val amount =
                                                    BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString()).toString()
                                                // Same date: the totals change by the difference.
                                                // Example: a day expense of "100", a stored bill of
                                                // "30" and a new amount of "45" give 100 - 30 + 45 =
                                                // 115, and the month total moves by the same 15. The
                                                // book's billTypeName picks which pair of totals
                                                // changes.
                                                if (userAccountBook.billTypeName == "收入") {
                                                    val incomeAmt = BigDecimal(dailyBillDetail.incomeAmount)
                                                        .subtract(BigDecimal(userAccountBook.billAmount))
                                                        .add(BigDecimal(amount))
                                                    dailyBillDetail.incomeAmount = incomeAmt.toString()

                                                    // 更新总账目的收入总计
                                                    val totalIncomeAmt = BigDecimal(JZHomeBillBean.totalIncomeAmount)
                                                        .subtract(BigDecimal(userAccountBook.billAmount))
                                                        .add(BigDecimal(amount))
                                                    JZHomeBillBean.totalIncomeAmount = totalIncomeAmt.toString()
                                                } else {
                                                    val expenditureAmt = BigDecimal(dailyBillDetail.expenditureAmount)
                                                        .subtract(BigDecimal(userAccountBook.billAmount))
                                                        .add(BigDecimal(amount))
                                                    dailyBillDetail.expenditureAmount = expenditureAmt.toString()

                                                    // 更新总账目的支出总计
                                                    val totalExpenditureAmt =
                                                        BigDecimal(JZHomeBillBean.totalExpenditureAmount)
                                                            .subtract(BigDecimal(userAccountBook.billAmount))
                                                            .add(BigDecimal(amount))
                                                    JZHomeBillBean.totalExpenditureAmount = totalExpenditureAmt.toString()
                                                }
                                                // 修改
                                                userAccountBook.billAmount =
                                                    BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString()).toString()
                                                // The book's own fields are overwritten in place;
                                                // its id, dailyBillId and billTypeName keep their
                                                // stored values.
                                                userAccountBook.billDate = currentDate as String
                                                userAccountBook.billName = category.toString()
                                                userAccountBook.billType = billType
                                                userAccountBook.remarks =
                                                    findViewById<CustomEditText>(R.id.et_remarks).text.toString()
                                            } else {
                                                // 日期变化
                                                if (userAccountBook.billTypeName == "收入") {
                                                    // 更新每日账目的收入总计
                                                    val incomeAmt = BigDecimal(dailyBillDetail.incomeAmount)
                                                        .subtract(BigDecimal(userAccountBook.billAmount)).toString()
                                                    // Different date: the old amount is taken out of the
                                                    // old day and month totals (for example, a day
                                                    // income of "80" minus a bill of "30" gives "50"),
                                                    // and the book is removed; the new amount is added
                                                    // back later by accumulateBill.
                                                    dailyBillDetail.incomeAmount = incomeAmt

                                                    // 更新总账目的收入总计
                                                    val totalIncomeAmt = BigDecimal(JZHomeBillBean.totalIncomeAmount)
                                                        .subtract(BigDecimal(userAccountBook.billAmount)).toString()
                                                    JZHomeBillBean.totalIncomeAmount = totalIncomeAmt
                                                } else {
                                                    // 更新每日账目的支出总计
                                                    val expenditureAmt = BigDecimal(dailyBillDetail.expenditureAmount)
                                                        .subtract(BigDecimal(userAccountBook.billAmount)).toString()
                                                    dailyBillDetail.expenditureAmount = expenditureAmt

                                                    // 更新总账目的支出总计
                                                    val totalExpenditureAmt =
                                                        BigDecimal(JZHomeBillBean.totalExpenditureAmount)
                                                            .subtract(BigDecimal(userAccountBook.billAmount)).toString()
                                                    JZHomeBillBean.totalExpenditureAmount = totalExpenditureAmt
                                                }
                                                // The book loop is left right after this removal, so
                                                // its iterator never advances over the changed list.
                                                userAccountBooks.remove(userAccountBook)
                                                // 如果当前的每日账目账单的数量为0，也需要移除每日账目
                                                if (userAccountBooks.size == 0) {
                                                    // A day with no books left is dropped, which keeps
                                                    // the rule that every day has a first book for
                                                    // accumulateBill to read its date from.
                                                    dailyBillDetailList.remove(dailyBillDetail)
                                                }
                                                flag = true
                                            }
                                            isFound = true
                                            break
                                        }

                                    }
                                    // 每日账目可能已被移除，停止遍历
                                    if (flag) {
                                        // The day list may have just changed, so the day loop ends
                                        // here as well.
                                        isFound = true
                                        break
                                    }
                                }
                            }
                        }
                    }
                    // After a date change, the bill is added again through the append logic:
                    // accumulateBill adds it as a new book with a freshly computed id to the month
                    // of the new date, and a missing month is created and inserted in the same way
                    // as in the append path.
                    if (flag) {
                        for (item in localBills) {
                            if (item.date == choiceMonth) {
                                // 拿出来对象
                                val JZHomeBillBean = item.JZHomeBillBean!!
                                // 累积账单金额
                                accumulateBill(JZHomeBillBean)
                                isAddAccumulate = true
                            }
                        }
                        // 如果不存在当前月份的账目还未创建，则需要创建账目模型
                        if (!isAddAccumulate) {
                            // 如果找不到，则新建
                            val billInfo = CFLocalBillInfo()
                            billInfo.date = choiceMonth
                            val JZHomeBillBean = CFHomeBillBean()
                            // 累积账单金额
                            accumulateBill(JZHomeBillBean)
                            // 设置属性
                            billInfo.JZHomeBillBean = JZHomeBillBean
                            // 按月份插入到合适的位置，列表为空时直接添加
                            if (localBills.size > 0) {
                                var isSet = false
                                var i = 0
                                for (item in localBills) {
                                    val localDate = item.date
                                    if (isMonthBefore(choiceMonth, localDate)) {
                                        isSet = true
                                        break
                                    }
                                    i++
                                }

                                if (isSet) {
                                    localBills.add(i, billInfo)
                                } else {
                                    localBills.add(billInfo)
                                }
                            } else {
                                localBills.add(billInfo)
                            }
                        }
                    }
                    // 判断是否从真实数据中删除账目
                    for (localBill in localBills) {
                        // Months whose day list is null are skipped. The first month found with an
                        // empty day list is removed and the scan stops, so one save removes at
                        // most one month.
                        if (localBill.JZHomeBillBean!!.dailyBillDetailList == null) {
                            continue
                        }
                        val JZHomeBillBean = localBill.JZHomeBillBean!!
                        val dailyBillDetailList = JZHomeBillBean.dailyBillDetailList!!
                        // 如果当月已没有每日账目，则移除当月账目
                        if (dailyBillDetailList.size <= 0) {
                            localBills.remove(localBill)
                            break
                        }
                    }

                    LocalListStore.getInstance().putList(
                        "billInfoList",
                        localBills
                    )
                    // The edited bill goes back to the caller under the "singleBillBean" extra
                    // with result code 100, built from the values on screen and the original
                    // billId.
                    val newBill = CFSingleBillBean()
                    newBill.billAmount =
                        BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())
                    newBill.billDate = currentDate
                    newBill.billName = category
                    newBill.billType = billType
                    newBill.remarks =
                        findViewById<CustomEditText>(R.id.et_remarks).text.toString()
                    newBill.id = billId

                    ToastUtil.show("修改成功")
                    intent.putExtra("singleBillBean", newBill)
                    setResult(100, intent)
                    finish()
                    return
                }
            }
            // Reached when no list is stored: nothing is saved and the screen stays open.
            return
        }

    }

    /**
     * In edit mode, the first press resets the prefilled amount to "0" before adding the point, so
     * "12.50" becomes "0."; later presses, and every press in append mode, go straight to
     * appendDecimalPoint.
     */
    private fun onDotClick(view: View) {
        // 点击小数点
        if (isAppend == 2) {
            // 如果是修改时，将第一次点击的内容清除，然后显示小数点
            if (firstInput) {
                firstInput = false
                // 清除
                findViewById<TextView>(R.id.tv_amount).text = "0"
                appendDecimalPoint()
            } else {
                appendDecimalPoint()
            }
        } else {
            appendDecimalPoint()
        }
    }

    // 数字0~9点击事件
    private fun onDigit0Click(view: View) {
        // In edit mode the first keypad press replaces the prefilled amount instead of extending
        // it: prefilled "12.50" and then 3 give "3". firstInput is shared with the other digit
        // keys and onDotClick, so only the very first of those presses clears. + and - end it
        // too, keeping the prefilled amount as their first operand; delete leaves it untouched.
        if (isAppend == 2) {
            // 如果是修改时，将第一次点击的内容清除，然后追加数字
            if (firstInput) {
                firstInput = false
                // 清除
                findViewById<TextView>(R.id.tv_amount).text = ""
                appendDigit("0")
            } else {
                appendDigit("0")
            }
        } else {
            appendDigit("0")
        }
    }

    /**
     * Same as onDigit0Click, with "1"; the handlers for digits 2 to 9 below follow the same
     * pattern with their own digit.
     */
    private fun onDigit1Click(view: View) {
        if (isAppend == 2) {
            // 如果是修改时，将第一次点击的内容清除，然后追加数字
            if (firstInput) {
                firstInput = false
                // 清除
                findViewById<TextView>(R.id.tv_amount).text = ""
                appendDigit("1")
            } else {
                appendDigit("1")
            }
        } else {
            appendDigit("1")
        }
    }

    private fun onDigit2Click(view: View) {
        if (isAppend == 2) {
            // 如果是修改时，将第一次点击的内容清除，然后追加数字
            if (firstInput) {
                firstInput = false
                // 清除
                findViewById<TextView>(R.id.tv_amount).text = ""
                appendDigit("2")
            } else {
                appendDigit("2")
            }
        } else {
            appendDigit("2")
        }
    }

    private fun onDigit3Click(view: View) {
        if (isAppend == 2) {
            // 如果是修改时，将第一次点击的内容清除，然后追加数字
            if (firstInput) {
                firstInput = false
                // 清除
                findViewById<TextView>(R.id.tv_amount).text = ""
                appendDigit("3")
            } else {
                appendDigit("3")
            }
        } else {
            appendDigit("3")
        }
    }

    private fun onDigit4Click(view: View) {
        if (isAppend == 2) {
            // 如果是修改时，将第一次点击的内容清除，然后追加数字
            if (firstInput) {
                firstInput = false
                // 清除
                findViewById<TextView>(R.id.tv_amount).text = ""
                appendDigit("4")
            } else {
                appendDigit("4")
            }
        } else {
            appendDigit("4")
        }
    }

    private fun onDigit5Click(view: View) {
        if (isAppend == 2) {
            // 如果是修改时，将第一次点击的内容清除，然后追加数字
            if (firstInput) {
                firstInput = false
                // 清除
                findViewById<TextView>(R.id.tv_amount).text = ""
                appendDigit("5")
            } else {
                appendDigit("5")
            }
        } else {
            appendDigit("5")
        }
    }

    private fun onDigit6Click(view: View) {
        if (isAppend == 2) {
            // 如果是修改时，将第一次点击的内容清除，然后追加数字
            if (firstInput) {
                firstInput = false
                // 清除
                findViewById<TextView>(R.id.tv_amount).text = ""
                appendDigit("6")
            } else {
                appendDigit("6")
            }
        } else {
            appendDigit("6")
        }
    }

    private fun onDigit7Click(view: View) {
        if (isAppend == 2) {
            // 如果是修改时，将第一次点击的内容清除，然后追加数字
            if (firstInput) {
                firstInput = false
                // 清除
                findViewById<TextView>(R.id.tv_amount).text = ""
                appendDigit("7")
            } else {
                appendDigit("7")
            }
        } else {
            appendDigit("7")
        }
    }

    private fun onDigit8Click(view: View) {
        if (isAppend == 2) {
            // 如果是修改时，将第一次点击的内容清除，然后追加数字
            if (firstInput) {
                firstInput = false
                // 清除
                findViewById<TextView>(R.id.tv_amount).text = ""
                appendDigit("8")
            } else {
                appendDigit("8")
            }
        } else {
            appendDigit("8")
        }
    }

    private fun onDigit9Click(view: View) {
        if (isAppend == 2) {
            // 如果是修改时，将第一次点击的内容清除，然后追加数字
            if (firstInput) {
                firstInput = false
                // 清除
                findViewById<TextView>(R.id.tv_amount).text = ""
                appendDigit("9")
            } else {
                appendDigit("9")
            }
        } else {
            appendDigit("9")
        }
    }

    /**
     * Removes the last character of the amount; a lone "0", or a single remaining character,
     * leaves "0". The finish label goes back to "完成" only when the text before deletion had no "+"
     * or "-", so deleting the "+" of "12+" keeps "=", and the next finish press turns "12" into
     * "12.00" before a save can happen. A negative number such as "-5" also leaves the label
     * unchanged.
     */
    fun onDeleteClick(view: View) {
        // 删除
        val currentAmount = findViewById<TextView>(R.id.tv_amount).text.toString()
        if (currentAmount.length == 1 && currentAmount == "0") {
            findViewById<TextView>(R.id.tv_amount).text = "0"
        } else {
            val temp = currentAmount.substring(0, currentAmount.length - 1)
            // Deleting the only character gives "", which is shown as "0" so that the amount is
            // never empty.
            if (temp.length == 0) {
                findViewById<TextView>(R.id.tv_amount).text = "0"
            } else {
                findViewById<TextView>(R.id.tv_amount).text = temp
            }
        }

        // 不含运算符时，按钮恢复为“完成”
        if (!currentAmount.contains("+") && !currentAmount.contains("-")) {
            findViewById<TextView>(R.id.tv_finish).text = "完成"
        }

        // 控制文本大小
        if (findViewById<TextView>(R.id.tv_amount).text.length > 19) {
            findViewById<TextView>(R.id.tv_amount).textSize = 15f
        } else {
            findViewById<TextView>(R.id.tv_amount).textSize = 18.0f
        }
    }

}
