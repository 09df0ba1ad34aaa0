/*
 * Displays a cleaning record: three progress bars and size cards for three cleaning categories, a
 * five-day line chart, and today's released total, all read from the CleanStatistics counters.
 * initUi sets up the status bar and binds the two top buttons, while initData fills every view.
 * onNewIntent calls initData again, so a reused instance shows fresh numbers. The settings button
 * opens a time picker whose chosen time is saved in AgreementStore and, only when auto-clean is
 * switched on, posted over EventBus as an AutoCleanEvent.
 */
package com.dranetix.cleaner.battery

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import app.ui.dialog.TimePickerDialog
import common.core.data.util.ScanResult as CleanStatistics
import app.common.ui.helper.ImmersiveBarHelper
import common.util.app.helper.DateFormatUtil
import app.utils.view.ClickUtils
import cleaner.core.data.store.AgreementStore
import common.format.size.InfoFormatter
import common.model.clean.chart.entity.DayCleanInfo

import com.alnovik.feeeeq.aassss.BaseActivity
import com.widget.chart.line.view.CleanLineChartView
import com.nnnvhhyq.adlf.AutoCleanEvent
import com.tj.clear.zzwjglds.R

import org.greenrobot.eventbus.EventBus

import java.math.BigDecimal
import java.util.ArrayList

class CleanRecordActivity : BaseActivity(), View.OnClickListener {
    /**
     * The chosen time is stored under "autoCleanTime" whatever the flag says, but the
     * AutoCleanEvent is posted only if "autoCleanIsOpen" reads true.
     */
    fun showTimePicker() {
        val dialog = TimePickerDialog(this)
        dialog.setOnTimeSelectListener { time ->
            AgreementStore.put(
                "autoCleanTime",
                time
            )
            if (AgreementStore.getBoolean("autoCleanIsOpen"))
                EventBus.getDefault().post(AutoCleanEvent(time))
        }
        dialog.show()
    }

    override fun initUi(savedInstanceState: Bundle?) {
        ImmersiveBarHelper.attach(this, findViewById<RelativeLayout>(R.id.rl_waste))
        ImmersiveBarHelper.setLightStatusBar(this, false)
        bindTopButtons()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    /**
     * Each bar shows its category's size as a percentage of the largest of the three, so the
     * largest bar always reaches 100. For example, sizes 200, 50 and 100 give bars of 100, 25 and
     * 50. If all three sizes are 0, 0/0 on Double is NaN, and toInt() turns NaN into 0, so every
     * bar shows empty.
     */
    override fun initData() {
        // 1. 计算百分比相对数值（取三大类中最大值作基准）
        val max = maxOfThree(
            CleanStatistics.getCategorySize(0),
            CleanStatistics.getCategorySize(1),
            CleanStatistics.getCategorySize(2)
        )

        // 2. 设置进度条
        findViewById<ProgressBar>(R.id.pb_system).progress =
            (CleanStatistics.getCategorySize(0) / max * 100).toInt()
        findViewById<ProgressBar>(R.id.pb_install_package).progress =
            (CleanStatistics.getCategorySize(1) / max * 100).toInt()
        findViewById<ProgressBar>(R.id.pb_memory).progress =
            (CleanStatistics.getCategorySize(2) / max * 100).toInt()

        // 3. 设置折线图data（日期格式统一为"MM-dd"，不足两位补0）
        loadChartData()

        // 顶部
        findViewById<AppCompatTextView>(R.id.number).text = InfoFormatter.formatNumber(CleanStatistics.getOneDayCleanSumNumebr(0).toLong())
        // Day index 0 is today. Its total feeds the number above, the unit here and the dated
        // summary below, each through a different InfoFormatter call.
        findViewById<AppCompatTextView>(R.id.tv_unit).text = InfoFormatter.formatUnit(CleanStatistics.getOneDayCleanSumNumebr(0).toLong())
        findViewById<AppCompatTextView>(R.id.tv_clean_number).text =DateFormatUtil.getBeforeDayMd(0, "MM月dd日") +"累计释放："+ InfoFormatter.formetFileSize(CleanStatistics.getOneDayCleanSumNumebr(0).toLong())

        //卡片
        findViewById<AppCompatTextView>(R.id.system_number).text = InfoFormatter.formetFileSize(CleanStatistics.getCategorySize(0).toLong())
        // The cards use the same category indices 0, 1 and 2 as the progress bars, but show
        // formatted sizes instead of percentages.
        findViewById<AppCompatTextView>(R.id.install_package_number).text = InfoFormatter.formetFileSize(CleanStatistics.getCategorySize(1).toLong())
        findViewById<AppCompatTextView>(R.id.memory_number).text = InfoFormatter.formetFileSize(CleanStatistics.getCategorySize(2).toLong())
    }

    // 辅助函数：取三个数中的最大值
    fun maxOfThree(a: Double, b: Double, c: Double): Double {
        // Only a strictly greater value replaces max, so on a tie the earlier argument is kept.
        // The result is the divisor for all three bars.
        var max = a
        if (b > max) max = b
        if (c > max) max = c
        return max
    }

    override fun getLayoutId(): Int {
        return 2131427363
    }

    /**
     * Re-reads all statistics and rebuilds the chart whenever a new intent reaches this existing
     * instance.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initData()
    }

    fun bindTopButtons() {
        ClickUtils.setClickListener(findViewById<ImageView>(R.id.im_finish)) { onBackPressed() }
        ClickUtils.setClickListener(findViewById<AppCompatImageView>(R.id.im_setting)) { showTimePicker() }
    }

    /**
     * Builds five points, from four days back (index 4) to today (index 0), appended oldest first.
     * Each point pairs an "MM-dd" label with the raw day total as a BigDecimal and that total's
     * formatted size string.
     */
    fun loadChartData() {
        val dataList = ArrayList<DayCleanInfo>()
        dataList.add(
            DayCleanInfo(
                DateFormatUtil.getBeforeDayMd(4, "MM-dd"),
                BigDecimal(
                    CleanStatistics.getOneDayCleanSumNumebr(4)
                ),
                InfoFormatter.formetFileSize(CleanStatistics.getOneDayCleanSumNumebr(4).toLong())
            )
        )
        dataList.add(
            DayCleanInfo(
                DateFormatUtil.getBeforeDayMd(3, "MM-dd"),
                BigDecimal(
                    CleanStatistics.getOneDayCleanSumNumebr(3)
                ),
                InfoFormatter.formetFileSize(CleanStatistics.getOneDayCleanSumNumebr(3).toLong())
            )
        )
        dataList.add(
            DayCleanInfo(
                DateFormatUtil.getBeforeDayMd(2, "MM-dd"),
                BigDecimal(
                    CleanStatistics.getOneDayCleanSumNumebr(2)
                ),
                InfoFormatter.formetFileSize(CleanStatistics.getOneDayCleanSumNumebr(2).toLong())
            )
        )
        dataList.add(
            DayCleanInfo(
                DateFormatUtil.getBeforeDayMd(1, "MM-dd"),
                BigDecimal(
                    CleanStatistics.getOneDayCleanSumNumebr(1)
                ),
                InfoFormatter.formetFileSize(CleanStatistics.getOneDayCleanSumNumebr(1).toLong())
            )
        )
        dataList.add(
            DayCleanInfo(
                DateFormatUtil.getBeforeDayMd(0, "MM-dd"),
                BigDecimal(
                    CleanStatistics.getOneDayCleanSumNumebr(0)
                ),
                InfoFormatter.formetFileSize(CleanStatistics.getOneDayCleanSumNumebr(0).toLong())
            )
        )
        // The chart receives the list in the order it was built, so reordering the add calls
        // changes the order of the points passed to it.
        findViewById<CleanLineChartView>(R.id.lineChartView).setMData(dataList)
    }
}
