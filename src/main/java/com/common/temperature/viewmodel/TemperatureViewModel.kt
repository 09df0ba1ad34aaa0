/*
 * Exposes battery broadcasts as LiveData, keeping only each reading's temperature wrapped in
 * TemperatureInfo.
 */
package com.common.temperature.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.core.application.App
import com.data.model.TemperatureInfo
import lib.device.battery.info.BatteryLiveData

class TemperatureViewModel : ViewModel() {
    val temperatureData: LiveData<TemperatureInfo> = BatteryLiveData(App.getInstance()) { TemperatureInfo(it.getTemperature()) }
}
