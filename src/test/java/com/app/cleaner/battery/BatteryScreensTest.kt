/*
 * Drives the battery screens with ACTION_BATTERY_CHANGED broadcasts and checks what they display.
 * battery() posts a sticky broadcast and drains the main looper. open() builds an activity through
 * its lifecycle. The second test chains PowerOptimizeActivity, CoolingActivity and
 * TemperatureResultActivity by building each one from the intent the previous one started, and
 * both of its cooling runs share the stored start_cooling_time.
 */
package com.app.cleaner.battery

import android.app.Activity
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import cleaner.core.data.store.AgreementStore
import com.tj.clear.zzwjglds.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BatteryScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The scale is fixed at 100, so the level is the percentage itself. The temperature is in
     * tenths of a degree: 385 is 38.5 °C, and 415 is 41.5 °C, which the power screen is expected
     * to show as 41℃. A voltage of 3900 is expected to show as 3.9V.
     */
    private fun battery(level: Int, tenthsOfDegree: Int) {
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree)
            .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
            .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_VOLTAGE, 3900))
        // Draining the looper delivers the broadcast to an activity that is already open, which is
        // what updates the screen at the 3% step. An activity opened later gets the sticky intent
        // anyway when it registers.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * setClass gives the intent its target. With no intent, Robolectric builds a default one.
     * setup() creates, starts, resumes and shows the activity.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent?.setClass(app, type)).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Compares the resource the drawable was loaded from, not its pixels.
     */
    private fun Activity.imageRes(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    @Test fun batteryInfoFollowsTheBroadcast() {
        battery(57, 385)
        val activity = open(BatteryActivity::class.java)
        assertEquals("57%", activity.text(R.id.tv_electricity))
        assertEquals(R.mipmap.icon_sleep_50_95, activity.imageRes(R.id.iv_electricity))
        assertEquals("无可优化项目，稍后再来吧～", activity.text(R.id.tv_tem))

        battery(3, 385)
        assertEquals("3%", activity.text(R.id.tv_electricity))
        assertEquals(R.mipmap.icon_sleep_0_5, activity.imageRes(R.id.iv_electricity))

        // After an optimisation the drop comes from the temperature band: 38 °C gives 1 or 2
        val optimised = open(BatteryActivity::class.java, Intent().putExtra("type", 1))
        assertTrue(optimised.text(R.id.tv_tem), optimised.text(R.id.tv_tem).matches(Regex("成功降温[12]°C")))
    }

    @Test fun powerOptimizeShowsTheBatteryAndCoolsOncePerHalfHour() {
        battery(57, 415)
        val power = open(PowerOptimizeActivity::class.java)
        assertTrue(power.text(R.id.tv_available_time), power.text(R.id.tv_available_time).startsWith("预计可用13小时"))
        assertEquals("优秀", power.text(R.id.tv_health))
        assertEquals("Li-ion", power.text(R.id.tv_technology))
        assertEquals("41℃", power.text(R.id.tv_temp))
        assertEquals("3.9V", power.text(R.id.tv_voltage))
        assertEquals("1", power.text(R.id.tv_day))

        // The cooling button runs the cooling step, which records its time and shows the result
        power.findViewById<TextView>(R.id.tv_cooling).performClick()
        // Robolectric records a started intent instead of launching it, so the test builds the
        // next screen by hand.
        val cooling = Robolectric.buildActivity(CoolingActivity::class.java, shadowOf(power).nextStartedActivity).setup().get()
        // Advancing the paused looper clock lets CoolingActivity's delayed steps run. The test
        // expects them to store the time and start the result screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(System.currentTimeMillis() - AgreementStore.getLong("start_cooling_time") < 60_000)
        val result = open(TemperatureResultActivity::class.java, shadowOf(cooling).nextStartedActivity)
        // At 41.5 °C the drop is expected to be 4 or 5, against 1 or 2 at 38.5 °C.
        assertTrue(result.text(R.id.tv_tem), result.text(R.id.tv_tem).matches(Regex("成功降温[45]°C")))

        // Within half an hour of the cooling it is already at its best, and a second cooling finds
        // nothing to optimise and keeps the first one's time
        assertEquals("已是最优状态", open(PowerOptimizeActivity::class.java).text(R.id.tv_cooling))
        val cooledAt = AgreementStore.getLong("start_cooling_time")
        val again = open(CoolingActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(cooledAt, AgreementStore.getLong("start_cooling_time"))
        assertEquals("无可优化项目，稍后再来吧～", open(TemperatureResultActivity::class.java, shadowOf(again).nextStartedActivity).text(R.id.tv_tem))
    }
}
