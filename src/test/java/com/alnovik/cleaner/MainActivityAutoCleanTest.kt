/*
 * Runs the auto-clean timer end to end. Files are written under external storage, a time is chosen
 * in CleanRecordActivity's dialog, and the test polls MainActivity for the ResultActivity launch
 * the timer causes, then reads per-category sizes from ScanResult. The second test checks that the
 * event starts exactly one timer thread and that destroying MainActivity ends it.
 */
package com.alnovik.cleaner

import android.os.Environment
import android.os.Looper
import android.view.View
import com.alnovik.feeeeq.battery.ResultActivity
import com.dranetix.cleaner.battery.CleanRecordActivity
import com.nnnvhhyq.adlf.AutoCleanEvent
import com.tj.clear.zzwjglds.R
import common.core.data.util.ScanResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MainActivityAutoCleanTest {
    /**
     * Zero-filled files of exact byte sizes make the expected category sums exact numbers.
     */
    private fun file(name: String, bytes: Int) = File(Environment.getExternalStorageDirectory(), name).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(bytes))
    }

    // Chooses the current minute, which is already due, in the clean record's dialog and waits for
    // the timer's first run, at once on its own thread, to open the result page
    private fun autoClean(main: MainActivity, switchOn: Boolean) {
        val record = Robolectric.buildActivity(CleanRecordActivity::class.java).setup().get()
        record.findViewById<View>(R.id.im_setting).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        if (switchOn) dialog.findViewById<View>(R.id.im_open).performClick()
        while (Calendar.getInstance().get(Calendar.SECOND) == 0) Thread.sleep(100)
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        var started = shadowOf(main).nextStartedActivity
        // Polls up to 50 times at 100 ms, about five seconds, because the launch comes from the
        // timer's thread; if none arrives, started stays null and the test fails.
        for (i in 0 until 50) {
            if (started != null) break
            Thread.sleep(100)
            started = shadowOf(main).nextStartedActivity
        }
        assertEquals(ResultActivity::class.java.name, started.component!!.className)
    }

    @Test fun aTimeChosenWithTheSwitchOnReachesMainActivityAndWhenDueOpensTheResultPage() {
        val apk = file("Download/old.apk", 300)
        file("logs/run.log", 20)
        file("cache/a.tmp", 4)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()

        autoClean(main, true)
        // By the byte sizes, category 0 holds the log's 20, category 1 the package's 300 and
        // category 2 the temp file's 4, which sum to the day's 324.
        assertEquals(listOf(20.0, 300.0, 4.0), (0..2).map { ScanResult.getCategorySize(it) })
        assertEquals(324.0, ScanResult.getOneDayCleanSumNumebr(0), 0.0)

        // A second clean in the same MainActivity counts only the install packages there now
        apk.delete()
        file("Download/new.apk", 100)
        autoClean(main, false)
        // 400 is the first run's 300 plus the 100 of new.apk, the only package left on the
        // storage.
        assertEquals(400.0, ScanResult.getCategorySize(1), 0.0)
        // Destroyed, MainActivity leaves the EventBus, so no later test's event reaches it
        controller.destroy()
    }

    private fun timerThreads() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") }.toSet()

    @Test fun aDestroyedMainActivityEndsItsAutoCleanTimer() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val before = timerThreads()
        EventBus.getDefault().post(AutoCleanEvent(Long.MAX_VALUE))
        // java.util.Timer names its threads Timer- plus a number, so the difference before and
        // after the post isolates the one this event started.
        val timers = timerThreads() - before
        assertEquals(1, timers.size)
        controller.destroy()
        // join waits up to five seconds per thread for it to end before checking that none is
        // still alive.
        timers.forEach { it.join(5000) }
        assertTrue(timers.none { it.isAlive })
    }
}
