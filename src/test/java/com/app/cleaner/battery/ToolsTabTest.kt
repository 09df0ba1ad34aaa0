/*
 * Opens MainActivity, switches to the Tools tab by clicking ll_four, and checks which activity
 * each entry starts, reading Robolectric's recorded intents in click order. The second test clicks
 * the power entry twice. Each time it builds PowerOptimizeActivity from the recorded intent and
 * parses the minute count, to show that the figure accumulates between runs.
 */
package com.app.cleaner.battery

import android.Manifest
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alnovik.cleaner.MainActivity
import com.alnovik.feeeeq.battery.ApkCleanActivity
import com.alnovik.feeeeq.battery.DocumentSelectActivity
import com.alnovik.feeeeq.battery.MediaCleanActivity
import com.alnovik.feeeeq.battery.WasteCleanActivity
import com.alnovik.feeeeq.feedback.SettingsActivity
import com.dranetix.cleaner.battery.CleanRecordActivity
import com.tj.clear.zzwjglds.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Tools tab inside MainActivity opens each of its screens; the file cleaners once storage is granted. */
@RunWith(RobolectricTestRunner::class)
class ToolsTabTest {
    @Test fun toolsTabOpensItsScreens() {
        // Granted before MainActivity is built, so the file-cleaner entries find storage access
        // already held when they are clicked.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.findViewById<View>(R.id.ll_four).performClick()
        // Idling lets the tab switch finish, so the entry views below can be found.
        shadowOf(Looper.getMainLooper()).idle()
        val entries = listOf(
            R.id.tv_battery to BatteryActivity::class.java, R.id.tv_power to PowerOptimizeActivity::class.java,
            R.id.tv_cooling to CoolingActivity::class.java, R.id.tv_clean_record to CleanRecordActivity::class.java,
            R.id.tv_settings to SettingsActivity::class.java, R.id.tv_apk_clean to ApkCleanActivity::class.java,
            R.id.tv_waste_clean to WasteCleanActivity::class.java, R.id.tv_media_clean to MediaCleanActivity::class.java,
            R.id.tv_document_clean to DocumentSelectActivity::class.java
        )
        for ((id, screen) in entries) {
            main.findViewById<View>(id).performClick()
            // nextStartedActivity removes the intent it returns, so each click is checked only
            // against the start it caused. component!! fails on an intent with no explicit target.
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        controller.destroy()
    }

    @Test fun eachPowerOptimisationFromTheTabAddsItsMinutesToTheKeptTotal() {
        val app = RuntimeEnvironment.getApplication()
        // Only level and scale are set here: 50 of 100, with no temperature or voltage extras.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.findViewById<View>(R.id.ll_four).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicks the power entry, builds the screen it started and returns the minutes in the
        // added-time line. matchEntire!! fails the test if the text differs from the pattern
        // anywhere.
        fun addedMinutes(): Int {
            main.findViewById<View>(R.id.tv_power).performClick()
            val power = Robolectric.buildActivity(PowerOptimizeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            return Regex("延长可用时间：(\\d+)分钟").matchEntire(power.findViewById<TextView>(R.id.tv_add_time).text)!!.groupValues[1].toInt()
        }
        val first = addedMinutes()
        assertTrue("$first", first in 15..30)
        val second = addedMinutes()
        // The second reading is a running total, so its rise over the first is the second run's
        // own share. For example, 20 then 44 passes with 24 added, while 20 then 20 fails.
        assertTrue("$first then $second", second - first in 15..30)
        controller.destroy()
    }
}
