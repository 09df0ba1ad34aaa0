/*
 * Keeps the latest battery readings in one shared instance, refreshed from ACTION_BATTERY_CHANGED
 * intents either by getInstance on every call or by BatteryLiveData's receiver while that has
 * observers. update turns the raw extras into percent, degrees and millivolts, and the getters
 * return whatever the last update or setTemperature left. BatteryLiveData hands the shared state
 * to its mapping function and emits the result.
 */
package lib.device.battery.info

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.LiveData
import com.core.application.App

/**
 * The one battery state of the app, as the last ACTION_BATTERY_CHANGED broadcast told it. The battery
 * screens, TemperatureManager and core.device.info.battery.BatteryInfo all read this instance.
 */
class BatteryInfo private constructor() {
    /**
     * Until the first update these defaults hold, so level and getRemainingHours read 0.
     */
    private var level = 0
    private var temperature = 0.0
    private var health = BatteryManager.BATTERY_HEALTH_UNKNOWN
    private var technology: String? = null
    private var voltage = 0

    fun update(intent: Intent) {
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // Scaled to percent with integer division: level 45 of scale 50 gives 90; a missing or
        // non-positive scale falls back to 100.
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (if (scale > 0) scale else 100)
        // The broadcast gives tenths of a degree Celsius and millivolts
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0
        health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
        technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
    }

    // Percent, 0 to 100
    fun getLevel(): Int = level

    // Degrees Celsius
    fun getTemperature(): Double = temperature

    /**
     * A value set here lasts only until the next update overwrites it.
     */
    fun setTemperature(temperature: Double) {
        this.temperature = temperature
    }

    fun getHealth(): Int = health

    fun getTechnology(): String? = technology

    // Millivolts
    fun getVoltage(): Int = voltage

    // Whole hours of use left, a full battery counted as FULL_HOURS
    fun getRemainingHours(): Int = level * FULL_HOURS / 100

    companion object {
        private const val FULL_HOURS = 24
        /**
         * Internal so BatteryLiveData can update this same instance directly, without the sticky
         * read that getInstance does.
         */
        internal val instance = BatteryInfo()

        // The battery broadcast is sticky: registering no receiver reads the last one
        fun getInstance(): BatteryInfo {
            App.getInstance().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let { instance.update(it) }
            return instance
        }
    }
}

/**
 * Emits [map] of the battery state on every battery broadcast while observed; the sticky broadcast
 * gives the current state at once.
 */
class BatteryLiveData<T>(private val context: Context, private val map: (BatteryInfo) -> T) : LiveData<T>() {
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            BatteryInfo.instance.update(intent)
            value = map(BatteryInfo.instance)
        }
    }

    override fun onActive() {
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let { receiver.onReceive(context, it) }
    }

    override fun onInactive() {
        // onActive registers anew each time, so this matching unregister keeps at most one
        // registration alive.
        context.unregisterReceiver(receiver)
    }
}
