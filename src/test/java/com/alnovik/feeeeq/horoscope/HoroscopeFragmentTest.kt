/*
 * Hosts HoroscopeFragment in a bare FragmentActivity and checks it against real HTTP answers from
 * StandInServer. openTab adds the fragment and runs the looper briefly. awaitFortune then waits
 * until an appkey is stored in AgreementStore and fetches the same fortune itself through
 * ApiClient. It also waits until the screen shows that fortune's presummary, so every assertion
 * compares the screen with what the server served.
 */
package com.alnovik.feeeeq.horoscope

import android.app.Activity
import android.os.Looper
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import java.time.Duration
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cleaner.core.data.store.AgreementStore
import com.nnnvhhyq.adlf.AstroFortuneBean
import com.tj.clear.zzwjglds.R
import kotlinx.coroutines.runBlocking
import lib.net.api.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class HoroscopeFragmentTest {
    /**
     * Set by openTab; every helper reads views from it, so openTab must run first in each test.
     */
    private lateinit var activity: FragmentActivity

    @Before fun startServer() = StandInServer.start()

    @After fun stopServer() = StandInServer.stop()

    /** Hosts the tab as MainActivity will, and waits until the fortune of sign [astroid] is drawn. */
    private fun openTab(astroid: Int): AstroFortuneBean {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, before the looper runs.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HoroscopeFragment()).commitNow()
        // Lay the tab out at once, while the appkey and fortune are still on their way, so that a view
        // update from another thread throws as on a device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        return awaitFortune(astroid)
    }

    private fun awaitFortune(astroid: Int): AstroFortuneBean {
        // No fortune can be requested until the fragment has fetched and stored an appkey.
        waitUntil { AgreementStore.getString("appkey") != null }
        val served = runBlocking {
            // Fetches the sign's fortune directly with the stored appkey, giving the values the
            // tab should show.
            ApiClient(3).getApiService().getAstroFortune(mapOf("appkey" to AgreementStore.getString("appkey")!!, "astroid" to astroid))
        }
        // Done once today's presummary is on screen.
        waitUntil { text(R.id.star_sign_content) == served.result!!.today!!.presummary }
        return served
    }

    // Real HTTP answers on OkHttp threads: poll while running the main looper (frames included).
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Unlike idleUntil, this loop stops quietly after ten seconds, and the final assertTrue
        // reports a timeout as an assertion failure.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test fun tabShowsTheServedFortuneOfTheStoredSignAndSwitchesPeriods() {
        // The stored position and the requested sign differ: stored 5 is fetched here as sign 3,
        // and stored 1 is fetched as sign 11 in the picker test.
        AgreementStore.put("star_position", 5)
        val result = openTab(3).result!!
        assertEquals("双子座", text(R.id.star_sign_name))
        assertEquals("5月21日-6月21日", text(R.id.star_sign_time))
        // The love score appears as RatingBar stars and health as ProgressBar progress.
        assertEquals(result.today!!.love!!.toFloat(), activity.findViewById<RatingBar>(R.id.star_sign_rating_2).rating)
        assertEquals(result.today!!.health, activity.findViewById<ProgressBar>(R.id.star_sign_progress).progress)
        // Two tab characters separate the label from the color.
        assertEquals("幸运颜色\t\t" + result.today!!.color, text(R.id.ll_star_sign_6))
        assertEquals(result.week!!.job, text(R.id.tv_employment_luck))

        // Period tabs are read right after the click, with no waiting: tab two shows tomorrow and
        // tab five shows the year.
        activity.findViewById<TextView>(R.id.constellation_radio_two).performClick()
        assertEquals(result.tomorrow!!.presummary, text(R.id.star_sign_content))
        activity.findViewById<TextView>(R.id.constellation_radio_five).performClick()
        assertEquals(result.year!!.love, text(R.id.tv_love_luck))
    }

    @Test fun pickingASignStoresItAndTheTabReloadsItsFortune() {
        openTab(1)
        assertEquals("白羊座", text(R.id.star_sign_name))
        activity.findViewById<TextView>(R.id.tv_star_setting).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult

        val picker = Robolectric.buildActivity(StarPickerActivity::class.java, started.intent).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // Measured with unspecified specs and laid out at 1080 by 1920 pixels so the grid binds
        // its holders.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        assertEquals(12, grid.adapter!!.itemCount)
        // Picking position 0 stores star_position 1 and finishes the picker.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(1, AgreementStore.getInt("star_position"))
        assertTrue(picker.isFinishing)

        // The canceled result alone makes the fragment reload for the new sign, fetched as astroid
        // 11.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        awaitFortune(11)
        assertEquals("水瓶座", text(R.id.star_sign_name))
    }

    @Test fun answerThatIsNotOkIsToastedAndTheShownFortuneStays() {
        openTab(1)
        val shown = text(R.id.star_sign_content)
        // A restarted server no longer knows the stored appkey and answers "APPKEY无效".
        StandInServer.stop()
        StandInServer.start()
        // Request code 999 still triggers the reload used after returning from the picker.
        activity.supportFragmentManager.fragments[0].onActivityResult(999, Activity.RESULT_CANCELED, null)
        waitUntil { ShadowToast.getTextOfLatestToast() == "APPKEY无效" }
        // A failed reload keeps the earlier fortune on screen.
        assertEquals(shown, text(R.id.star_sign_content))
    }
}
