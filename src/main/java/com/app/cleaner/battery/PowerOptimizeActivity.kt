/*
 * Shows a battery screen with several parts. It builds a remaining-time estimate from BatteryInfo
 * plus a random 15 to 30 minute bonus. It shows a running total of added minutes and a day-of-use
 * counter, both kept in AgreementStore. It also shows health, technology, temperature and voltage
 * from each PowerInfo that PowerViewModel emits. Each emitted temperature is written back into the
 * BatteryInfo singleton, where the temperature result screen reads it. The cooling button leads to
 * CoolingActivity unless a cooling run started within the last 30 minutes.
 */
package com.app.cleaner.battery

import android.content.Intent
import android.os.BatteryManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import app.common.ui.helper.ImmersiveBarHelper
import cleaner.core.data.store.AgreementStore
import app.utils.view.ClickUtils
import lib.data.model.power.PowerInfo
import lib.device.battery.info.BatteryInfo

import com.alnovik.feeeeq.aassss.BaseActivity

import java.util.Calendar
import java.util.Date
import java.util.Random
import java.text.SimpleDateFormat
import kotlin.math.abs

class PowerOptimizeActivity : BaseActivity() {
    /**
     * Maps view ids to views that findCachedView has already found, so repeated lookups skip
     * findViewById for as long as this activity instance lives.
     */
    private val viewCache = mutableMapOf<Int, View>()
    fun onBackClicked(view: View?) {
        finish()
    }

    override fun getLayoutId(): Int {
        return 2131427360
    }

    override fun initData() {
    }

    override fun initUi(savedInstanceState: Bundle?) {
        ImmersiveBarHelper.attach(this, findCachedView<RelativeLayout>(com.tj.clear.zzwjglds.R.id.rl_top)!!)
        (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_title)!!).setText("耗电优化")
        (findCachedView<ImageView>(com.tj.clear.zzwjglds.R.id.iv_back)!!).setOnClickListener(View.OnClickListener {
            onBackClicked(it)
        })
        // nextInt(16) yields 0..15, so the bonus is 15..30 minutes. The same value feeds both the
        // shown estimate and, for type 1, the stored total.
        val randomMinutes = Random().nextInt(16) + 15
        // The estimate and added-time labels are filled only when BatteryInfo reports more than
        // zero remaining hours; otherwise those views keep their layout text.
        if (BatteryInfo.getInstance().getRemainingHours() > 0) {
            var remainingHours = BatteryInfo.getInstance().getRemainingHours()
            val addMin = (BatteryInfo.getInstance().getRemainingHours() - remainingHours) * 60
            var minutes = addMin + randomMinutes
            // Carries extra minutes into the hour; for example, 70 minutes becomes 10 minutes and
            // one more hour.
            if (minutes > 60) {
                minutes -= 60
                remainingHours++
            }
            val spannableString = SpannableString("预计可用${abs(remainingHours)}小时${abs(minutes)}分钟")
            // Ranges are found by searching for the label characters, so the label text gets 16dp
            // and the resource colour while the numbers between them keep the default style.
            spannableString.setSpan(AbsoluteSizeSpan(16, true), 0, spannableString.indexOf("用") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(16, true), spannableString.indexOf("小"), spannableString.indexOf("时") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(16, true), spannableString.indexOf("分"), spannableString.indexOf("钟") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(getResources().getColor(2131034179)), 0, spannableString.indexOf("用") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(getResources().getColor(2131034179)), spannableString.indexOf("小"), spannableString.indexOf("时") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(getResources().getColor(2131034179)), spannableString.indexOf("分"), spannableString.indexOf("钟") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_available_time)!!).setText(spannableString)
            // Only an entry with extra type 1 adds the bonus to the persisted addtime total; any
            // other entry just shows the stored total.
            if (getIntent().getIntExtra("type", 0) == 1) {
                AgreementStore.put("addtime", AgreementStore.getInt("addtime") + randomMinutes)
            }
            // Totals under 60 are shown in minutes only; a stored total of 95 shows as 1 hour 35
            // minutes (95 / 60 = 1, 95 % 60 = 35).
            if (AgreementStore.getInt("addtime") < 60) {
                (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_add_time)!!).setText("延长可用时间：" + AgreementStore.getInt("addtime") + "分钟")
            } else if (AgreementStore.getInt("addtime") > 0) {
                (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_add_time)!!).setText("延长可用时间：" + (AgreementStore.getInt("addtime") / 60) + "小时" + (AgreementStore.getInt("addtime") % 60) + "分钟")
            }
        }
        // Count a new day of use when none is stored yet or the last detection was not today
        var powerDay = AgreementStore.getInt("power_day")
        if (powerDay == 0 || !isDetectedToday()) {
            powerDay++
            AgreementStore.put("power_day", powerDay)
            // Resetting the detection time to now makes later opens on the same local date leave
            // powerDay unchanged.
            AgreementStore.put("start_detection_time", System.currentTimeMillis())
        }
        (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_day)!!).setText(powerDay.toString())
        val powerViewModel = ViewModelProviders.of(this).get(PowerViewModel::class.java)
        // Every PowerInfo emitted by powerData is passed to updatePowerUI, with this activity as
        // the observer's owner.
        powerViewModel.powerData.observe(this) { info -> updatePowerUI(info) }

        // 30 * 60 * 1000 ms is 30 minutes. Inside that window the cooling label takes the
        // optimal-state look and gets no click listener.
        if (Date().time - AgreementStore.getLong("start_cooling_time") < 30 * 60 * 1000) {
            (findCachedView<LinearLayout>(com.tj.clear.zzwjglds.R.id.ly_cooling_bg)!!).setBackgroundResource(2131165429)
            (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_cooling)!!).text = "已是最优状态"
            (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_cooling)!!).setTextColor(getResources().getColor(2131034161))
        } else {
            ClickUtils.setClickListener( (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_cooling)!!), object : ClickUtils.OnClickListener {
                override fun onClick() {
                    startActivity(Intent(this@PowerOptimizeActivity, CoolingActivity::class.java))
                }
            })
        }
    }

    /**
     * Health maps to one of three labels: GOOD, COLD, and every other health value. The
     * temperature arrives as a string, and only a non-empty one updates the gauge, the two
     * temperature labels and BatteryInfo.
     */
    private fun updatePowerUI(info: PowerInfo) {
        val health = info.getHealth()
        if (health == BatteryManager.BATTERY_HEALTH_GOOD) { (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_health)!!).setText("优秀") }
        else if (health == BatteryManager.BATTERY_HEALTH_COLD) { (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_health)!!).setText("良好") }
        else { (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_health)!!).setText("较差") }

        (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_technology)!!).setText(info.getTechnology())
        if (info.getTemperature()?.isNotEmpty() == true) {
            (findCachedView<CircleProgressView>(com.tj.clear.zzwjglds.R.id.circle_progress)!!).setProgress(info.getTemperature()!!.toFloat() * 2, true)
            (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_temp)!!).text = info.getTemperature()!!.toInt().toString() + "℃"
            (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_temp_one)!!).text = info.getTemperature()!!.toInt().toString()
            // Stores the reading in the BatteryInfo singleton, which TemperatureResultActivity
            // later reads to pick its cooling figure.
            BatteryInfo.getInstance().setTemperature(info.getTemperature()!!.toDouble())
        }
        (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_voltage)!!).setText(info.getVoltage())
    }

    // True when no detection time is stored or it falls on today's date
    fun isDetectedToday(): Boolean {
        val startTime = AgreementStore.getLong("start_detection_time")
        // A stored value of 0 means no detection yet, so the check falls through and returns true.
        if (startTime != 0L) {
            // The stored time is formatted in the default time zone and compared against
            // Calendar.getInstance(), which also uses the default zone, so "today" is the device's
            // local date.
            val formatDate = SimpleDateFormat("yyyyMMdd").format(startTime)
            val year = formatDate.substring(0, 4).toInt()
            val month = formatDate.substring(4, 6).toInt()
            val day = formatDate.substring(6, 8).toInt()
            val calendar = Calendar.getInstance()
            val todayYear = calendar[Calendar.YEAR]
            // Calendar.MONTH is zero-based, so 1 is added to match the one-based month parsed from
            // the yyyyMMdd string.
            val todayMonth = calendar[Calendar.MONTH] + 1
            val todayDay = calendar[Calendar.DAY_OF_MONTH]
            if (year != todayYear) {
                return false
            }
            if (month != todayMonth) {
                return false
            }
            if (day != todayDay) {
                return false
            }
        }
        return true
    }

    private fun <T: View> findCachedView(id: Int): T? {
        // The non-local return leaves with null before getOrPut stores anything, so a missing view
        // is not cached and is searched again on the next call. The cast to T is unchecked, so
        // asking for the wrong type fails only where the result is used.
        return viewCache.getOrPut(id) { findViewById<T>(id) ?: return null } as T?
    }
}
