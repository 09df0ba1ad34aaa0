/*
 * Maps battery broadcasts to PowerInfo: temperature truncated, 36.8 gives "36", and voltage over
 * 1000, 4235 gives "4.2V".
 */
package com.app.cleaner.battery

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.core.application.App
import lib.data.model.power.PowerInfo
import lib.device.battery.info.BatteryLiveData
import java.util.Locale

class PowerViewModel : ViewModel() {
    val powerData: LiveData<PowerInfo> = BatteryLiveData(App.getInstance()) {
        PowerInfo(it.getHealth(), it.getTechnology(), it.getTemperature().toInt().toString(),
            String.format(Locale.US, "%.1fV", it.getVoltage() / 1000.0))
    }
}
