/*
 * Shows one month of locally stored bills as a swipeable list grouped by day, with income and
 * expense totals, and lets the user change month, delete rows and open the add or detail screens.
 * All data comes from the list stored under "billInfoList", where each CFLocalBillInfo carries a
 * yyyy-MM date and a CFHomeBillBean of month totals and per-day details. currentMonth selects
 * which stored month reloadMonthBills shows. bindMonthData flattens that month into the items list
 * shared with the adapter and plays the slide chosen by animateIn or animateOut. Each path that
 * changes the month or the stored list sets those two flags first and then calls reloadMonthBills,
 * which also ends any running refresh or load-more gesture.
 */
package com.app.cleaner.adapter

import android.content.Intent
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import app.common.ui.helper.ImmersiveBarHelper
import app.utils.view.ClickUtils
import core.account.bill.list.section.entity.model.BillSection as BillSectionItem
import com.data.local.store.cache.core.kv.LocalListStore as CacheUtils
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener

import com.alnovik.feeeeq.aassss.BaseFragment
import cleaner.core.data.store.AgreementStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tj.clear.zzwjglds.R
import com.tj.clear.zzwjglds.ui.account.bean.CFHomeBillBean
import com.tj.clear.zzwjglds.ui.account.bean.CFLocalBillInfo
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Keeps no copy of the bill data beyond items; every action re-reads the stored list before it
 * edits or shows anything.
 */
class MonthBillFragment : BaseFragment() {

    /**
     * Month on screen in yyyy-MM form; it is matched by string equality against each stored
     * CFLocalBillInfo.date, so both must use the same zero-padded format.
     */
    var currentMonth = ""
    /**
     * Both start from the calendar in initView and are then replaced by the bound month's
     * lastMonth and nextMonth, or by an empty string when that value is null or empty.
     */
    var lastMonth = ""
    var nextMonth = ""

    /**
     * Flat row list handed to BillSectionAdapter by reference: each day adds a header row followed
     * by its entry rows, so an index here is the adapter position used by the menu and row click
     * handlers.
     */
    var items: MutableList<BillSectionItem> = ArrayList()
    var adapter: BillSectionAdapter? = null

    /**
     * Choose the slide played by the next bindMonthData: animateIn for a move to a later month,
     * animateOut for pull-down, and both false for no animation.
     */
    var animateIn = false
    var animateOut = false


    override fun initView() {
        // Stores true under the isFirst3 key every time the view is initialised.
        AgreementStore.put("isFirst3", true)

        ImmersiveBarHelper.attach(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_account_top))


        val calendar = Calendar.getInstance()
        // 设置时间格式
        val sdf = java.text.SimpleDateFormat("yyyy-MM")

        currentMonth = sdf.format(calendar.time)

        // Splitting on the dash gives the year and the zero-padded month for the two header
        // labels; the same steps repeat wherever currentMonth changes.
        val yms = currentMonth.split("-")
        requireView().findViewById<TextView>(R.id.tv_year).text=yms.get(0)
        requireView().findViewById<TextView>(R.id.tv_month).text=yms.get(1)

        //上一个月
        val lastMonthCalendar: Calendar = Calendar.getInstance()
        // Calendar.add rolls the year over, so going back from the first month of a year gives the
        // last month of the year before.
        lastMonthCalendar.add(Calendar.MONTH, -1)
        lastMonth = sdf.format(lastMonthCalendar.time)
        //下一个月
        val nextMonthCalendar: Calendar = Calendar.getInstance()
        nextMonthCalendar.add(Calendar.MONTH, 1)
        nextMonth = sdf.format(nextMonthCalendar.time)

        Log.d("hahah", "$lastMonth....$nextMonth")


        //Initialize variables
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL


        requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill).layoutManager = layoutManager


        //设置侧滑条目菜单
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill)
            ?.setSwipeMenuCreator { leftMenu, rightMenu, viewType ->
                run {
                    MobclickAgent.onEvent(activity,"deleteBill")
                    // 1. 创建一个侧滑菜单

                    // MATCH_PARENT 自适应高度，保持和Item一样高;
                    val deleteItem = SwipeMenuItem(activity)
                    deleteItem.setBackgroundColor(resources.getColor(2131034196))
                    deleteItem.setText("删除")
                    deleteItem.setTextColor(resources.getColor(2131034209))
                    // 67 dp converted with the system display density; at density 3, dpToPx gives
                    // 201 px.
                    deleteItem.setWidth(dpToPx(67f))
                    deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)

                    // 2. 把删除菜单添加到SwipeRecyclerView条目中
                    rightMenu.addMenuItem(deleteItem) // 添加菜单到右侧。
                }
            }

        //Set Menu Click Listener
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill)?.setOnItemMenuClickListener { menuBridge, index ->
            run {
                // Closes the open swipe menu before reloadMonthBills rebuilds the rows.
                menuBridge.closeMenu()
                MobclickAgent.onEvent(activity,"deleteBill")
                // index is the adapter position, which lines up with items because the adapter was
                // built on this same list.
                val item = items[index]
                // A header row (dailyBillDetail set) deletes the whole day; any other row is a
                // single entry, and only that entry is removed.
                if (item.dailyBillDetail != null) {
                    val dailyBillDetail = item.dailyBillDetail!!
                    val dailyBillDetailId = dailyBillDetail.id
                    //
                    var isFinish = 0

                    // The stored list is read, edited in place and written back below; nothing is
                    // changed or reloaded when the store returns null.
                    val cacheLocalBillList: List<CFLocalBillInfo>? =
                        CacheUtils.getInstance().getList("billInfoList")
                    if (cacheLocalBillList != null) {
                        for (localBillInfo in cacheLocalBillList) {
                            // Only the stored month whose date equals currentMonth is edited.
                            if (currentMonth == localBillInfo.date && isFinish == 0) {
                                val jzHomeBillBean = localBillInfo.jzHomeBillBean!!
                                val dailyBillDetailList = jzHomeBillBean.dailyBillDetailList
                                var totalIncomeAmount1 = jzHomeBillBean.totalIncomeAmount
                                var totalExpendAmount1 = jzHomeBillBean.totalExpenditureAmount

                                for (cBillDetail in dailyBillDetailList!!) {
                                    if (cBillDetail.id == dailyBillDetailId && isFinish == 0) {
                                        val incomeAmount = cBillDetail.incomeAmount
                                        val expenditureAmount = cBillDetail.expenditureAmount
                                        // Month totals are reduced by the day's own totals with
                                        // BigDecimal on the stored strings; for example, a month
                                        // income of 500.00 less a day income of 120.50 gives
                                        // 379.50.
                                        totalIncomeAmount1 = BigDecimal(totalIncomeAmount1).subtract(
                                            BigDecimal(incomeAmount)
                                        ).toString()
                                        totalExpendAmount1 =
                                            BigDecimal(totalExpendAmount1).subtract(
                                                BigDecimal(expenditureAmount)
                                            ).toString()

                                        jzHomeBillBean.totalIncomeAmount = totalIncomeAmount1
                                        jzHomeBillBean.totalExpenditureAmount = totalExpendAmount1
                                        // The break right after the removal ends the for-each
                                        // before the list's iterator is used again on the changed
                                        // list.
                                        dailyBillDetailList.remove(cBillDetail)

                                        isFinish = 1
                                        break
                                    }
                                }

                            }
                        }

                        // Writes back the same list object that was just edited, so the store gets
                        // the reduced totals and the removed rows.
                        CacheUtils.getInstance().putList("billInfoList", cacheLocalBillList)

                        // A delete keeps the same month and re-reads it without any slide.
                        animateIn = false
                        animateOut = false
                        reloadMonthBills()
                    }

                } else {
                    // Entry rows must carry accountBook; its dailyBillId links the entry to its
                    // day in the stored detail list.
                    val billDetail = item.accountBook!!
                    val billId = billDetail.id
                    val dailyBillId = billDetail.dailyBillId
                    val billAmount = billDetail.billAmount
                    val billTypeName = billDetail.billTypeName
                    //
                    var isFinish = 0
                    val cacheLocalBillList = CacheUtils.getInstance().getList<CFLocalBillInfo>("billInfoList")
                    //如果cacheLocalBillList不为空
                    if (null != cacheLocalBillList) {
                        for (localBillInfo in cacheLocalBillList) {
                            // Same lookup as the day branch: only the stored month equal to
                            // currentMonth is searched.
                            if (currentMonth == localBillInfo.date && isFinish == 0) {
                                val jzHomeBillBean = localBillInfo.jzHomeBillBean!!
                                val dailyBillDetailList = jzHomeBillBean.dailyBillDetailList
                                var totalIncomeAmount1 = jzHomeBillBean.totalIncomeAmount
                                var totalExpendAmount1 = jzHomeBillBean.totalExpenditureAmount
                                for (cBillDetail in dailyBillDetailList!!) {
                                    // The day is found by dailyBillId, and then the entry inside
                                    // it by billId.
                                    if (cBillDetail.id == dailyBillId && isFinish == 0) {
                                        var billList = cBillDetail.userAccountBooks!!
                                        for (cBillInfo in billList) {
                                            if (cBillInfo.id == billId && isFinish == 0) {
                                                // Entries with the income label reduce income at
                                                // both day and month level, and any other type name
                                                // reduces expenditure; for example, deleting a 30
                                                // expense from a day at 80 and a month at 900 leaves
                                                // 50 and 870.
                                                if (billTypeName == "收入") {
                                                    val incomeAmount = cBillDetail.incomeAmount
                                                    val incomeAmount1 = BigDecimal(incomeAmount).subtract(
                                                        BigDecimal(billAmount)
                                                    ).toString()
                                                    cBillDetail.incomeAmount = incomeAmount1
                                                    totalIncomeAmount1 =
                                                        BigDecimal(totalIncomeAmount1).subtract(
                                                            BigDecimal(billAmount)
                                                        ).toString()
                                                    jzHomeBillBean.totalIncomeAmount = totalIncomeAmount1

                                                } else {
                                                    val expendAmount = cBillDetail.expenditureAmount
                                                    val expendAmount1 =
                                                        BigDecimal(expendAmount).subtract(
                                                            BigDecimal(billAmount)
                                                        ).toString()
                                                    cBillDetail.expenditureAmount = expendAmount1
                                                    totalExpendAmount1 =
                                                        BigDecimal(totalExpendAmount1).subtract(
                                                            BigDecimal(billAmount)
                                                        ).toString()
                                                    jzHomeBillBean.totalExpenditureAmount = totalExpendAmount1
                                                }
                                                // Remove, then break, as in the day branch, so the
                                                // inner loop ends before its iterator is touched
                                                // again.
                                                billList.remove(cBillInfo)

                                                isFinish = 1
                                                break
                                            }
                                        }
                                        // A day left with no entries is dropped as well, and the
                                        // break ends the day loop for the same iterator reason.
                                        if (billList.size == 0) {
                                            dailyBillDetailList.remove(cBillDetail)
                                            break
                                        }
                                    }
                                }

                            }
                        }

                        CacheUtils.getInstance().putList("billInfoList", cacheLocalBillList)

                        animateIn = false
                        animateOut = false
                        reloadMonthBills()
                    }

                }

            }
        }


        //Initialize and set adapter
        adapter = BillSectionAdapter(items)
        //Set adapter
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill)?.adapter = adapter
        // First load of the month on screen; the adapter must already be attached, because
        // bindMonthData notifies it.
        reloadMonthBills()

    }


    /**
     * Wires the pull gestures, row clicks, add button and month picker; adapter!! below needs
     * initView to have created the adapter before this runs.
     */
    override fun initData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            // Pull-up moves forward to the first cached month later than currentMonth, in list
            // order, which need not be the nearest one.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Marks the next bind as a move to a later month, so the list slides in from
                // above.
                animateIn = true
                animateOut = false

                val cacheLocalBillList = CacheUtils.getInstance().getList<CFLocalBillInfo>("billInfoList")
                if (cacheLocalBillList != null){
                    var month=""
                    var isFinish = 0
                    for (billInfo in cacheLocalBillList){
                        // isBefore(currentMonth, date) is true only when the stored month is
                        // strictly later; a string that fails to parse counts as not later.
                        if(isFinish == 0) if (currentMonth != billInfo.date
                            && (isBefore(currentMonth, billInfo.date))) {
                            month=billInfo.date
                            isFinish=1
                        }
                    }
                    // When no later month is stored, the gesture ends without a reload and the
                    // current month stays on screen.
                    if(month.isNotEmpty()){
                            currentMonth = month
                            val yms = currentMonth.split("-")
                            requireView().findViewById<TextView>(R.id.tv_year).text=yms.get(0)
                            requireView().findViewById<TextView>(R.id.tv_month).text=yms.get(1)

                            reloadMonthBills()
                    }else{
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
                    }

                }else{
                    // With no stored list at all, the totals read zero and the empty view replaces
                    // the list.
                    requireView().findViewById<TextView>(R.id.tv_income).text="0"
                    requireView().findViewById<TextView>(R.id.tv_expend).text="0"

                    requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill).visibility=View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.ll_month_no_bill).visibility=View.VISIBLE

                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
                }
            }

            // Left empty; pull-down is handled by onRefreshBills through the listener set below.
            override fun onRefresh(refreshLayout: RefreshLayout) {

            }

        })
        //关闭自动加载
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.setEnableAutoLoadMore(false)

        // Set after the combined listener, so pull-down runs onRefreshBills while load-more keeps
        // onLoadMore above.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.setOnRefreshListener { refreshLayout ->
           onRefreshBills()
        }

        // Only entry rows open BillDetailActivity; header rows carry no accountBook and are
        // ignored.
        adapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.ll_bill_detail -> {
                        val item = items[position]
                        val billDetail = item.accountBook
                        if (billDetail != null) {
                            val intent = Intent(context, BillDetailActivity::class.java)
                            // The entry's fields go as extras, the amount as a string, along with
                            // currentMonth as chooseMonth; request code 100 makes onActivityResult
                            // reload on return.
                            intent.putExtra("billId", billDetail.id)
                            intent.putExtra("dailyBillId", billDetail.dailyBillId)
                            intent.putExtra("billTypeName", billDetail.billTypeName)
                            intent.putExtra("billName", billDetail.billName)
                            intent.putExtra("billAmount", billDetail.billAmount.toString())
                            intent.putExtra("billDate", billDetail.billDate)
                            intent.putExtra("remarks", billDetail.remarks)
                            intent.putExtra("chooseMonth", currentMonth)
                            startActivityForResult(intent, 100)
                        }
                    }
                }
            }
        })




        ClickUtils.setClickListener(requireView().findViewById<ImageView>(R.id.iv_append_bill),object :
            ClickUtils.OnClickListener {
            override fun onClick() {
                // Opens the add screen with the same request code 100, so returning from it
                // re-reads the stored list.
                val intent = Intent(activity, BillEditActivity::class.java)
                startActivityForResult(intent,100)
            }

        })


        ClickUtils.setClickListener(requireView().findViewById<LinearLayout>(R.id.ll_month_choose),object :
            ClickUtils.OnClickListener {

            override fun onClick() {
                MobclickAgent.onEvent(activity,"chooseMonth")
                val months = currentMonth.split("-")

                //时间选择器
                val startDate = Calendar.getInstance()
                // Kotlin's indexed set calls Calendar.set(year, month, day), so this fixes the
                // earliest month the picker allows; month indexes start at 0.
                startDate[1900, 0] = 1
                val endDate = Calendar.getInstance()
                endDate[2100, 0] = 1
                val selectedDate = Calendar.getInstance()
                // The picker opens on currentMonth; one is subtracted because Calendar months are
                // zero-based, so month text 07 becomes index 6.
                selectedDate[months[0].toInt(), months[1].toInt() - 1] = 1
                val builder = TimePickerBuilder(
                    activity,
                    object : OnTimeSelectListener {
                        override fun onTimeSelect(date: Date?, v: View?) { //选中事件回调
                            val sdf = java.text.SimpleDateFormat("yyyy-MM")
                            // The picked date is formatted back to yyyy-MM so it matches the
                            // stored dates, and the month is then reloaded without animation.
                            currentMonth = sdf.format(date)

                            val yms = currentMonth.split("-")
                            requireView().findViewById<TextView>(R.id.tv_year).text=yms.get(0)
                            requireView().findViewById<TextView>(R.id.tv_month).text=yms.get(1)

                            animateIn = false
                            animateOut = false
                            reloadMonthBills()
                        }
                    }
                )
                //只显示年和月
                builder.setType(booleanArrayOf(true, true, false, false, false, false))
                builder.setCancelText("取消")
                builder.setSubmitText("确定")
                builder.setSubmitTextSize(20)
                builder.setTitleSize(20)
                builder.setTitleText("选择月份")
                builder.setCyclic(false)
                builder.setDividerVisible(false)
                builder.setSubmitColor(resources.getColor(2131034209)) //确定按钮文字颜色
                builder.setCancelColor(resources.getColor(2131034159)) //取消按钮文字颜色
                builder.setDividerColor(resources.getColor(2131034159))
                builder.setTextColorOut(resources.getColor(2131034159))
                builder.setTextColorCenter(resources.getColor(2131034209))
                builder.setDate(selectedDate)
                builder.setRangDate(startDate, endDate) //起始终止年月日设定
                builder.setLabel("年", "月", "", "", "", "")
                builder.setTouchable(false)
                // Taps outside the dialog do not dismiss it, so it closes only through its
                // buttons.
                builder.setOutSideCancelable(false)
                builder.build().show()
            }
        })




    }

    override fun getLayoutId(): Int {
        return 2131427385
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Binds the stored month whose date equals currentMonth. If several entries share that date,
     * each is bound in turn and the last one stays, because bindMonthData clears items first.
     */
    fun reloadMonthBills() {
        var isFinish = 0
        //先查看缓存中是否有，有的话直接加载缓存
        val cacheLocalBillList = CacheUtils.getInstance().getList<CFLocalBillInfo>("billInfoList")
        //如果cacheLocalBillList不为空
        if (null != cacheLocalBillList) {
            for (billInfo in cacheLocalBillList) {
                if (billInfo.date == currentMonth) {
                    isFinish = 1
                    val jzHomeBillBean = billInfo.jzHomeBillBean!!
                    bindMonthData(jzHomeBillBean)
                }
            }
        }else{
            // Null store: the totals are zeroed here, and the no-match block below then also hides
            // the list.
            requireView().findViewById<TextView>(R.id.tv_income).text="0"
            requireView().findViewById<TextView>(R.id.tv_expend).text="0"
        }

        // No stored month matched, so the empty view replaces the list and both totals read zero.
        if (isFinish==0) {
            requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill).removeAllViews()

            //没有记录时显示无记录
            requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill).visibility=View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_month_no_bill).visibility=View.VISIBLE

            requireView().findViewById<TextView>(R.id.tv_income).text="0"
            requireView().findViewById<TextView>(R.id.tv_expend).text="0"

        }

        // Always ends any running refresh or load-more, releasing the gesture that led to this
        // call.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
    }


    /**
     * Rebuilds the header totals and the row list from one month, then plays the slide chosen by
     * animateIn or animateOut.
     */
    fun bindMonthData(monthBean: CFHomeBillBean) {
        items.clear()

        requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill).removeAllViews()

        val income = monthBean.totalIncomeAmount.toString()
        val incomeText: String
        // A zero total written with one or two decimals shows as a plain 0; any other string is
        // shown as stored.
        incomeText = if (income == "0.0" || income == "0.00") {
            "0"
        } else {
            income
        }
        requireView().findViewById<TextView>(R.id.tv_income).text=incomeText

        // Font size follows the length of the stored string, not the shown text: 12345.67 (8
        // characters) stays at 25, 1234567.89 (10) gets 19 and 123456789.00 (12) gets 16.
        if (monthBean.totalIncomeAmount.toString().length > 10) {
            requireView().findViewById<TextView>(R.id.tv_income).textSize=16f
        } else if (monthBean.totalIncomeAmount.toString().length > 8) {
            requireView().findViewById<TextView>(R.id.tv_income).textSize=19f
        } else {
            requireView().findViewById<TextView>(R.id.tv_income).textSize=25f
        }

        val expend = monthBean.totalExpenditureAmount.toString()
        requireView().findViewById<TextView>(R.id.tv_expend).text=if (expend == "0.0" || expend == "0.00") "0" else expend


        if (monthBean.totalExpenditureAmount.toString().length > 10) {
            requireView().findViewById<TextView>(R.id.tv_expend).textSize=16f
        } else if (monthBean.totalExpenditureAmount.toString().length > 8) {
            requireView().findViewById<TextView>(R.id.tv_expend).textSize=19f
        } else {
            requireView().findViewById<TextView>(R.id.tv_expend).textSize=25f
        }

        lastMonth = if (monthBean.lastMonth.isNullOrEmpty()) "" else monthBean.lastMonth
        nextMonth = if (monthBean.nextMonth.isNullOrEmpty()) "" else monthBean.nextMonth

        // dailyBillDetailList must be non-null for a bound month. Each day adds one header row and
        // then one row per entry, so a day with no entries still shows its header.
        val dailyBillDetailList = monthBean.dailyBillDetailList!!

        if (dailyBillDetailList.isNotEmpty()) {
            for (bean in dailyBillDetailList) {
                val head = BillSectionItem(true, bean)
                items.add(head)
                val books = bean.userAccountBooks

                if (books != null) {
                    if (books.isNotEmpty()) {
                        for (info in books) {
                            val item = BillSectionItem(info)
                            items.add(item)
                        }
                    }
                }
            }
        }

        // The empty view appears only when the month has no days at all.
        if (items.size > 0) {
            requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill).visibility=View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.ll_month_no_bill).visibility=View.GONE
        } else {
            requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill).visibility=View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_month_no_bill).visibility=View.VISIBLE

        }

        // The adapter holds this same items list, so a full notify is enough to redraw it.
        adapter!!.notifyDataSetChanged()


        requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill)?.measure(
            View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED
        )
        val measuredHeight = requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill)?.measuredHeight

        //windowmanager安全获得屏幕尺寸
        val windowManager = this.requireActivity().windowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)
        // Screen height in pixels from the default display, used for the start offset of the
        // pull-down slide.
        val screenHeight = outMetrics.heightPixels

        // Load-more slide: the list drops in from 1000 px above its place over 400 ms, and both
        // gestures stay disabled so a second pull cannot start mid-animation.
        if (animateIn) {

            requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.setEnableRefresh(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.setEnableLoadMore(false)

            // Header and footer heights are zeroed for the slide and set back to 100 dp when it ends.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).
            setHeaderHeight(0f)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).
            setFooterHeight(0f)

            val animation: Animation = TranslateAnimation(
                0f,
                0f,
                -1000f,
                0f
            )
            animation.duration = 400
            animation.isFillEnabled = true
            // fillAfter keeps the list at its end position once the animation stops.
            animation.fillAfter = true
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.setEnableRefresh(true)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.setEnableLoadMore(true)

                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).
                    setHeaderHeight(100f)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh).
                    setFooterHeight(100f)

                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill).animation = animation
            animation.startNow()
            // Shows the new month from its first row.
            requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill).scrollToPosition(0)
        }
        if (animateOut) {

            requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.setEnableRefresh(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.setEnableLoadMore(false)

            // Pull-down slide starts this far below the list's place; on a 2340 px screen it rises
            // from 2040 px. Gestures come back on when it ends, and the header and footer heights
            // are left as they are.
            val fromValue = (screenHeight -300)
            val animation: Animation = TranslateAnimation(
                0f,
                0f,
                fromValue.toFloat(),
                0f
            )
            animation.duration = 400
            animation.isFillEnabled = true
            animation.fillAfter = true
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.setEnableLoadMore(true)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.setEnableRefresh(true)
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill).animation = animation
            animation.startNow()
            requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill).scrollToPosition(0)
        }




    }

    //用于比较两个年月，判断大小 。传入当前时间，比较时间
    fun isBefore(nowDate: String, compareDate: String): Boolean {
        // Parses both yyyy-MM strings and returns true only when nowDate is strictly earlier;
        // equal months, or a string that fails to parse, give false.
        val sdf = SimpleDateFormat("yyyy-MM")
        try {
            val now = sdf.parse(nowDate)
            val compare = sdf.parse(compareDate)
            return now.before(compare) //true 表示 nowDate 早于 compareDate
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }


    fun dpToPx (dpValue: Float): Int{
        val metrics = Resources.getSystem().displayMetrics
        // Adding 0.5 before truncation rounds to the nearest pixel; the density comes from the
        // system resources, not the fragment's own.
        return (dpValue * metrics.density + 0.5f).toInt()
    }

    /**
     * Pull-down gesture: moves to an earlier stored month and plays the slide-up animation.
     */
    private fun onRefreshBills(){
        animateIn = false
        animateOut = true

        val cacheLocalBillList = CacheUtils.getInstance().getList<CFLocalBillInfo>("billInfoList")
        if (cacheLocalBillList != null){
            // Because month starts as currentMonth, it is not empty after the scan; when no
            // earlier month is stored, the same month is reloaded with the animation.
            var month=currentMonth
            // 取早于当前月份的记录月份，后出现的覆盖先出现的
            for (billInfo in cacheLocalBillList){
                // isBefore(date, currentMonth) keeps only strictly earlier months, and the scan
                // runs to the end, so the last earlier one in list order wins; that month need not
                // be the nearest.
                if (currentMonth != billInfo.date
                    && (isBefore(billInfo.date, currentMonth))) {
                    month=billInfo.date
                }
            }
            if(month.isNotEmpty()){
                currentMonth = month
                val yms = currentMonth.split("-")
                requireView().findViewById<TextView>(R.id.tv_year).text=yms.get(0)
                requireView().findViewById<TextView>(R.id.tv_month).text=yms.get(1)

                reloadMonthBills()
            }else{
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
            }

        }else{
            requireView().findViewById<TextView>(R.id.tv_income).text="0"
            requireView().findViewById<TextView>(R.id.tv_expend).text="0"

            requireView().findViewById<SwipeRecyclerView>(R.id.rv_month_bill).visibility=View.GONE
            requireView().findViewById<RelativeLayout>(R.id.ll_month_no_bill).visibility=View.VISIBLE

            requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the detail and the add screens use code 100; the month is re-read without animation
        // whatever the result code.
        if (requestCode==100){
            animateIn = false
            animateOut = false
            reloadMonthBills()
        }
    }

}
