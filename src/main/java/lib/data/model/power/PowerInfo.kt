/*
 * Carries one fixed snapshot of battery values for display; everything is set at construction and
 * read through getters, and the three text values may be null.
 */
package lib.data.model.power

/**
 * What the power screen shows of the battery state: health (BatteryManager.BATTERY_HEALTH_*),
 * technology, temperature in whole degrees Celsius (e.g. "36") and voltage (e.g. "3.9V").
 */
class PowerInfo(
    private val health: Int,
    private val technology: String?,
    private val temperature: String?,
    private val voltage: String?
) {
    fun getHealth(): Int = health

    fun getTechnology(): String? = technology

    fun getTemperature(): String? = temperature

    fun getVoltage(): String? = voltage
}
