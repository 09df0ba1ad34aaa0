/*
 * Tests the timed cleaning screens under Robolectric with RxJava's computation scheduler replaced
 * by one TestScheduler, so runFor moves the Rx timers and the main looper's clock by the same
 * number of seconds. Each screen must finish itself and start ResultActivity, whose title depends
 * on the screen it came from. Further tests cover leaving and returning mid-run, the
 * CacheScanActivity flow's quick second visit, the result page's cards and the Home tab's entries.
 */
package com.alnovik.feeeeq.battery

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cleaner.core.data.store.AgreementStore
import com.alnovik.cleaner.PlaceholderActivity
import com.tj.clear.zzwjglds.R
import common.data.clean.RubbishStats
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Jobs 1-4 and the Home tab: the timed cleans end on the result page, whose cards open the file cleaners. */
@RunWith(RobolectricTestRunner::class)
class CleaningScreensTest {
    /**
     * One virtual clock for every computation-scheduled timer; nothing on it runs until
     * advanceTimeBy is called.
     */
    private val clock = TestScheduler()

    @Before fun setUp() {
        // Set before any screen is built, since the handler applies each time the computation
        // scheduler is asked for afterwards.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Resetting restores the real schedulers so this clock does not reach other test classes.
     */
    @After fun tearDown() = RxJavaPlugins.reset()

    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)) =
        Robolectric.buildActivity(type, intent).setup().get()

    // Lets the timers and the count-up animations run for that long
    private fun runFor(seconds: Long) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        // Rx callbacks run first on the test clock, then main-thread posts and animations over the
        // same span, so work that an Rx tick posts to the looper is also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    // The result page the screen went on to, and its title
    private fun Activity.resultTitle(): String {
        val next = shadowOf(this).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, next.component!!.className)
        assertTrue(isFinishing)
        return open(ResultActivity::class.java, next).text(R.id.tv_common_title)
    }

    @Test fun junkCleanCountsTheScannedJunkThenSlidesItAway() {
        // 3 MB of zeros under Download gives the scan an exact size, which the screen must show as
        // 3.0MB once done.
        File(Environment.getExternalStorageDirectory(), "Download/old.log").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(3 * 1024 * 1024)) }
        val activity = open(RubbishScanActivity::class.java)
        // Mid-scan the count rises from 0.3 to 0.3 * 3 with two decimals, not the double's sixteen
        runFor(3)
        assertTrue(activity.text(R.id.tv_rubbish_size), activity.text(R.id.tv_rubbish_size).matches(Regex("0\\.\\d\\dMB")))
        runFor(7)
        assertEquals("3.0MB", activity.text(R.id.tv_rubbish_size))
        assertEquals("放心清理", activity.text(R.id.tv_stop))
        activity.findViewById<View>(R.id.tv_stop).performClick()
        runFor(6)
        // The cleanup must also empty the shared RubbishStats size.
        assertEquals(0.0, RubbishStats.getInstance().getRubbishSize(), 0.0)
        assertEquals("清理垃圾完成", activity.resultTitle())
    }

    @Test fun speedUpOptimiseAndBatteryEndOnTheirResults() {
        assertEquals("手机加速完成", open(SpeedUpActivity::class.java).also { runFor(4) }.resultTitle())
        // SpeedUpActivity must store its run time under speed_time, in epoch milliseconds within
        // the last minute.
        assertTrue(System.currentTimeMillis() - AgreementStore.getLong("speed_time") < 60_000)
        assertEquals("电池修复完成", open(BatteryBoostActivity::class.java).also { runFor(4) }.resultTitle())
        assertEquals("手机优化完成", open(OptimizeProgressActivity::class.java).also { runFor(6) }.resultTitle())
        // Within ten minutes the score of the last run is shown again
        val score = AgreementStore.getInt("clear_opt_score")
        val again = open(OptimizeProgressActivity::class.java)
        runFor(6)
        assertEquals(score.toString(), again.text(R.id.tv_opt_score))
    }

    // Left for a while one second in, then back: the run starts again and ends
    private fun <T : Activity> leftAndBack(screen: ActivityController<T>, seconds: Long) = screen.apply {
        // With SpeedUpActivity and 4 seconds: 1 second running, 4 paused, then 4 after resume,
        // which must still reach the result.
        runFor(1)
        pause()
        runFor(seconds)
        resume()
        runFor(seconds)
    }.get()

    /**
     * Returns the controller, not the activity, so leftAndBack can pause and resume it.
     */
    private fun <T : Activity> started(type: Class<T>) = Robolectric.buildActivity(type).setup()

    @Test fun timedScreensGoOnAfterTheUserLeavesAndComesBack() {
        assertEquals("手机加速完成", leftAndBack(started(SpeedUpActivity::class.java), 4).resultTitle())
        assertEquals("电池修复完成", leftAndBack(started(BatteryBoostActivity::class.java), 4).resultTitle())
        assertEquals("手机优化完成", leftAndBack(started(OptimizeProgressActivity::class.java), 6).resultTitle())
        // The junk clean is left during its scan, then during the cleanup that its button starts
        val junk = started(RubbishScanActivity::class.java)
        // tv_stop is clicked between the two rounds, so the second round pauses the cleanup rather
        // than the scan.
        leftAndBack(junk, 8).findViewById<View>(R.id.tv_stop).performClick()
        assertEquals("清理垃圾完成", leftAndBack(junk, 6).resultTitle())
    }

    @Test fun weChatCleanCountsDownThenGoesStraightToTheResultForFiveMinutes() {
        val scan = open(CacheScanActivity::class.java)
        runFor(3)
        // After three seconds CacheScanActivity starts WeChatClearActivity, whose count must reach
        // 0 within three more.
        val next = shadowOf(scan).nextStartedActivity
        assertEquals(WeChatClearActivity::class.java.name, next.component!!.className)
        val clear = open(WeChatClearActivity::class.java, next)
        runFor(3)
        assertEquals("0", clear.text(R.id.natv))
        assertEquals("微信专清完成", clear.resultTitle())
        // A second CacheScanActivity opened straight after, with no time advanced, must go
        // directly to the result.
        assertEquals("微信专清完成", open(CacheScanActivity::class.java).resultTitle())
    }

    @Test fun resultTitlesByOriginAndCardsBehindThePermission() {
        val titles = mapOf(1 to "手机优化完成", 2 to "清理垃圾完成", 3 to "手机加速完成", 4 to "电池修复完成", 5 to "微信专清完成")
        titles.forEach { (from, title) ->
            val intent = Intent(RuntimeEnvironment.getApplication(), ResultActivity::class.java).putExtra("from_statu", from)
            assertEquals(title, open(ResultActivity::class.java, intent).text(R.id.tv_common_title))
        }
        val result = open(ResultActivity::class.java)
        // One nextStartedActivity is read after each click, so opened holds the launches in card
        // order.
        val opened = listOf(R.id.ll_dspzq, R.id.ll_tpzq, R.id.ll_sdql).map {
            result.findViewById<View>(it).performClick()
            shadowOf(result).nextStartedActivity
        }
        // ll_dspzq's launch carries file_type 3 and ll_tpzq's carries 2, while ll_sdql goes to
        // ScanActivity.
        assertEquals(listOf(3, 2), opened.take(2).map { it.getIntExtra("file_type", 0) })
        assertEquals(WasteCleanActivity::class.java.name, opened[0].component!!.className)
        assertEquals(ScanActivity::class.java.name, opened[2].component!!.className)
        assertTrue(result.isFinishing)
    }

    @Test fun homeTabOpensEachCleaningScreen() {
        // HomeFragment is hosted in a plain activity here, apart from MainActivity, so only its
        // own click handling is tested.
        val host = open(PlaceholderActivity::class.java) as FragmentActivity
        val home = HomeFragment()
        // commitNow attaches the fragment at once, so requireView works on the next lines.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val entries = mapOf(
            R.id.tv_home_rubbish to RubbishScanActivity::class.java, R.id.tv_home_speed to SpeedUpActivity::class.java,
            R.id.tv_home_optimize to OptimizeProgressActivity::class.java, R.id.tv_home_battery to BatteryBoostActivity::class.java,
            R.id.tv_home_wechat to CacheScanActivity::class.java, R.id.tv_home_deep to ScanActivity::class.java
        )
        entries.forEach { (id, screen) ->
            home.requireView().findViewById<View>(id).performClick()
            // Each click must start exactly its screen, read from the host activity the fragment
            // launches through.
            assertEquals(screen.name, shadowOf(host).nextStartedActivity.component!!.className)
        }
    }
}
