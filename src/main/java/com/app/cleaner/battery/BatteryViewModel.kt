/*
 * Exposes battery broadcasts as LiveData, passing each BatteryInfo through unchanged with an
 * identity mapper.
 */
package com.app.cleaner.battery

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.core.application.App
import core.device.info.battery.BatteryInfo
import lib.device.battery.info.BatteryLiveData

class BatteryViewModel : ViewModel() {
    val battery: LiveData<BatteryInfo> = BatteryLiveData(App.getInstance()) { it }
}
