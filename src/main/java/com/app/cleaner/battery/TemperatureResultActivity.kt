/*
 * Shows the outcome of a cooling run. With intent extra type 0, it hides the tip and shows a
 * nothing-to-optimise message and image. Otherwise, each TemperatureViewModel emission shows a
 * random cooled-by figure chosen from the temperature last stored in the BatteryInfo singleton.
 */
package com.app.cleaner.battery

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import app.common.ui.helper.ImmersiveBarHelper
import lib.device.battery.info.BatteryInfo

import com.alnovik.feeeeq.aassss.BaseActivity
import com.data.model.TemperatureInfo
import com.common.temperature.viewmodel.TemperatureViewModel

import java.util.Random

class TemperatureResultActivity : BaseActivity() {
    private val viewCache = mutableMapOf<Int, View>()
    fun onBackClicked(view: View?) {
        finish()
    }

    override fun getLayoutId(): Int {
        return 2131427537
    }

    override fun initData() {
    }

    override fun initUi(savedInstanceState: Bundle?) {
        ImmersiveBarHelper.attach(this, findCachedView<RelativeLayout>(com.tj.clear.zzwjglds.R.id.rl_top)!!)
        findCachedView<ImageView>(com.tj.clear.zzwjglds.R.id.iv_back)!!.setOnClickListener {
            onBackClicked(it)
        }
        // getIntExtra defaults to 0, so an intent without "type" also takes this no-result branch.
        if (getIntent().getIntExtra("type", 0) == 0) {
            findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_tip)!!.visibility = View.GONE
            (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_tem)!!).text = "无可优化项目，稍后再来吧～"
            (findCachedView<ImageView>(com.tj.clear.zzwjglds.R.id.iv_tip)!!).setImageResource(2131493080)
        }
        val temperatureViewModel = ViewModelProviders.of(this).get(TemperatureViewModel::class.java)
        temperatureViewModel.temperatureData.observe(this) { info -> updateTemperatureUI(info) }
    }

    private fun updateTemperatureUI(info: TemperatureInfo) {
        var temp = 0
        // The figure comes from BatteryInfo's temperature, not from the TemperatureInfo passed in.
        // A reading of 30..40 inclusive gives 1 or 2, above 40 gives 4 or 5 (for example, 42 shows
        // 4 or 5), and below 30 leaves 0. The text is redrawn with a fresh random value on each
        // emission.
        if (getIntent().getIntExtra("type", 0) != 0) {
            if (BatteryInfo.getInstance().getTemperature().toInt() in 30..40) {
                temp = Random().nextInt(2) + 1
            } else if (BatteryInfo.getInstance().getTemperature().toInt() > 40) {
                temp = Random().nextInt(2) + 4
            }
            (findCachedView<TextView>(com.tj.clear.zzwjglds.R.id.tv_tem)!!).text = "成功降温${temp}°C"
        }

    }

    /**
     * A missing view returns null without being cached, so it is looked up again on the next call.
     */
    private fun <T: View> findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) { findViewById<T>(id) ?: return null } as T?
    }
}
