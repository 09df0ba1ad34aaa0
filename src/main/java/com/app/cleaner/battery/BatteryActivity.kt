/*
 * Shows battery status and, when the activity is opened with a non-zero "type" extra, a cooling
 * result. initUi sets up the top bar and back button and switches to a fixed idle message when
 * type is 0. It then observes the BatteryViewModel's battery data, and each emission runs
 * updateBattery. That call refreshes the level text, progress views and level icon.
 */
package com.app.cleaner.battery

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.lifecycle.ViewModelProviders

import app.common.ui.helper.ImmersiveBarHelper
import core.device.info.battery.BatteryInfo
import core.sensor.temperature.TemperatureManager

import com.alnovik.feeeeq.aassss.BaseActivity
import com.tj.clear.zzwjglds.R
import kotlinx.android.synthetic.main.activity_battery_info.*

import java.util.Random

class BatteryActivity : BaseActivity() {
    fun updateBattery(info: BatteryInfo) {
        val level = info.getLevel()
        tv_electricity!!.text = info.getLevel().toString() + "%"
        circle_progress!!.setProgress(info.getLevel(), true)
        main_wp!!.setValue(info.getLevel().toFloat())
        main_wp!!.setMaxValue(100f)

        // The icon bands are 0–4, 5–20, 21–50, 51–95 and above 95, so level 20 gets the 5_20 icon
        // and level 21 the 20_50 one. A negative level matches no band and leaves the previous
        // icon.
        if (level in 0..4) {
            iv_electricity.setImageResource(R.mipmap.icon_sleep_0_5)
        } else if (level in 5..20) {
            iv_electricity.setImageResource(R.mipmap.icon_sleep_5_20)
        } else if (level > 20 && level <= 50) {
            iv_electricity.setImageResource(R.mipmap.icon_sleep_20_50)
        } else if (level > 50 && level <= 95) {
            iv_electricity.setImageResource(R.mipmap.icon_sleep_50_95)
        } else if (level > 95) {
            iv_electricity.setImageResource(R.mipmap.icon_sleep_95_100)
        }

        if (intent.getIntExtra("type",0)!=0){
            var cooledBy = 0
            // toInt truncates the temperature, so 40.9 counts as 40 and gives a random 1 or 2.
            // Above 40 gives 4 or 5, and below 30 gives 0. The value is drawn again on every
            // battery update.
            cooledBy=if (TemperatureManager.getInstance().getTemperature().toInt()>=30&&TemperatureManager.getInstance().getTemperature().toInt()<= 40 ){
                Random().nextInt(2) + 1
            }else if (TemperatureManager.getInstance().getTemperature().toInt() > 40){
                Random().nextInt(2) + 4
            } else{
                0
            }
            tv_tem.text = "成功降温${cooledBy}°C"
        }

    }

    fun onBackClick(view: View?) {
        finish()
    }

    override fun getLayoutId(): Int =
        R.layout.activity_battery_info

    override fun initData() {
    }

    override fun initUi(savedInstanceState: Bundle?) {

        val view: View = findViewById<View>(R.id.rl_top)
        ImmersiveBarHelper.attach(this, view as RelativeLayout)
        iv_back.setOnClickListener { v -> onBackClick(v) }


        val type = intent.getIntExtra("type", 0)
        // updateBattery skips the cooling text when type is 0, so this idle text stays.
        if (type == 0) {
            tv_tip.visibility = View.GONE
            tv_tem.text = "无可优化项目，稍后再来吧～"
            iv_tip.setImageResource(R.mipmap.icon_temp_sleep)
        }



        // The ViewModel is scoped to this activity, and observe(this) ties delivery to the
        // activity's lifecycle.
        val batteryViewModel=  ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        batteryViewModel.battery.observe(this) {
            updateBattery(it)
        }

    }
}
