/*
 * Checks the clean record screen against sizes written through ScanResult, and checks the
 * auto-clean time dialog against what it stores and posts. The test instance is itself an EventBus
 * subscriber: onEvent collects each AutoCleanEvent's dueSeconds. It registers only inside the test
 * that needs it and is unregistered after every test. drag() imitates a finger on a PickerView
 * with a down, a move and an up event.
 */
package com.dranetix.cleaner.battery

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.dialog.TimePickerDialog
import cleaner.core.data.store.AgreementStore
import com.nnnvhhyq.adlf.AutoCleanEvent
import com.tj.clear.zzwjglds.R
import com.widget.picker.view.PickerView
import common.core.data.util.ScanResult
import common.util.app.helper.DateFormatUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CleanRecordActivityTest {
    /**
     * Filled by onEvent on the posting thread, so an event posted during a click is already here
     * when the next assert runs.
     */
    private val events = ArrayList<Long>()

    @Subscribe
    fun onEvent(event: AutoCleanEvent) {
        events.add(event.dueSeconds)
    }

    /**
     * The default EventBus is shared by the whole process, so without this a test instance would
     * stay subscribed after its test.
     */
    @After fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    private fun open() = Robolectric.buildActivity(CleanRecordActivity::class.java).setup().get()

    @Test fun recordShowsWhatAnAutoCleanWrote() {
        val mb = 1024L * 1024
        // The two calls are expected to add up. System 50+0, package 100+0 and memory 20+5 MB give
        // bars of 50, 100 and 25, and a total of 175.00 MB.
        ScanResult.setSizes(50 * mb, 100 * mb, 20 * mb)
        ScanResult.setSizes(0, 0, 5 * mb)
        val activity = open()
        assertEquals(50, activity.findViewById<ProgressBar>(R.id.pb_system).progress)
        assertEquals(100, activity.findViewById<ProgressBar>(R.id.pb_install_package).progress)
        assertEquals(25, activity.findViewById<ProgressBar>(R.id.pb_memory).progress)
        assertEquals("175.00", activity.findViewById<TextView>(R.id.number).text)
        assertEquals("MB", activity.findViewById<TextView>(R.id.tv_unit).text)
        assertEquals(DateFormatUtil.getBeforeDayMd(0, "MM月dd日") + "累计释放：175.00MB",
            activity.findViewById<TextView>(R.id.tv_clean_number).text)
        assertEquals("25.00MB", activity.findViewById<TextView>(R.id.memory_number).text)
    }

    private fun drag(picker: PickerView, dy: Float) {
        val t = SystemClock.uptimeMillis()
        // Starts at the wheel's vertical middle. All three events share the timestamp t, and x=10
        // keeps them inside the view.
        val y = picker.height / 2f
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to y + dy, MotionEvent.ACTION_UP to y + dy)) {
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10f, at, 0))
        }
    }

    @Test fun choosingATimeStoresItAndWithTheSwitchOnPostsTheEvent() {
        EventBus.getDefault().register(this)
        val activity = open()

        // Switch on, the hour wheel turned one hour on
        activity.findViewById<android.view.View>(R.id.im_setting).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        var now = Calendar.getInstance()
        dialog.findViewById<android.view.View>(R.id.im_open).performClick()
        val hour = dialog.findViewById<PickerView>(R.id.pv_hour)
        // An upward drag of a fifth of the wheel's height is expected to move the hour on by one.
        drag(hour, -hour.height / 5f)
        dialog.findViewById<TextView>(R.id.tv_sure).performClick()

        val due = now.clone() as Calendar
        // The expected time keeps today's date and the current minute. At 14:05:33 it becomes
        // 15:05:00. At 23:05:33 it becomes 00:05:00 of the same day, since setting the hour does
        // not roll the date.
        due.set(Calendar.HOUR_OF_DAY, (now.get(Calendar.HOUR_OF_DAY) + 1) % 24)
        due.set(Calendar.SECOND, 0)
        due.set(Calendar.MILLISECOND, 0)
        // Exactly one event, in seconds, equal to the stored autoCleanTime.
        assertEquals(listOf(due.timeInMillis / 1000), events)
        assertEquals(due.timeInMillis / 1000, AgreementStore.getLong("autoCleanTime"))

        // Switch off: the time is kept, no event
        activity.findViewById<android.view.View>(R.id.im_setting).performClick()
        dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        now = Calendar.getInstance()
        dialog.findViewById<android.view.View>(R.id.im_open).performClick()
        dialog.findViewById<TextView>(R.id.tv_sure).performClick()
        assertEquals(1, events.size)
        // With the switch off, the stored time is now cut to the minute and given in seconds. For
        // example, 1_700_000_123_456 ms gives 28_333_335 minutes, which is 1_700_000_100.
        assertEquals(now.timeInMillis / 60000 * 60, AgreementStore.getLong("autoCleanTime"))
    }
}
