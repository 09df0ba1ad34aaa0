/*
 * Starts MainActivity under Robolectric and checks three things: the Home tab opens
 * SpeedUpActivity, a recreated activity holds a single HomeFragment, and each shortcut extra makes
 * MainActivity start its cleaner for a result with the matching title.
 */
package com.alnovik.cleaner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.TextView
import com.alnovik.feeeeq.battery.DocumentSelectActivity
import com.alnovik.feeeeq.battery.HomeFragment
import com.alnovik.feeeeq.battery.MediaCleanActivity
import com.alnovik.feeeeq.battery.SpeedUpActivity
import com.alnovik.feeeeq.battery.WasteCleanActivity
import com.tj.clear.zzwjglds.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment

/** The Home tab inside MainActivity, and job 8: launcher shortcuts open the matching cleaner. */
@RunWith(RobolectricTestRunner::class)
class HomeTabAndShortcutsTest {
    // All-files access (asked for on Android R and up) and the storage permissions
    @Before fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        // Adds an external storage directory so code that scans the storage has a root to read.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app)
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    /**
     * Controllers rather than activities are kept so that tearDown can drive each one through
     * destroy.
     */
    private val started = mutableListOf<ActivityController<MainActivity>>()

    // Each MainActivity registers on the EventBus: destroyed after the test, it leaves it again
    @After fun tearDown() = started.forEach { it.destroy() }

    private fun main(shortcut: String? = null): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("intent", shortcut)
        // Idling after setup lets main-thread work queued during startup run before the caller
        // looks at what was started.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { started.add(it) }.get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test fun homeTabOpensTheCleaningScreens() {
        val main = main()
        main.findViewById<View>(R.id.tv_home_speed).performClick()
        assertEquals(SpeedUpActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test fun aRecreatedMainActivityHoldsOneHomeTab() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { started.add(it) }
        // recreate rebuilds the activity from its saved state, so the count checks that a restored
        // HomeFragment is not joined by a newly added one.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is HomeFragment })
    }

    @Test fun shortcutsOpenTheirCleaner() {
        val titles = listOf(
            Triple("photo", WasteCleanActivity::class.java, "图片专清"), Triple("music", MediaCleanActivity::class.java, "音频"),
            Triple("video", MediaCleanActivity::class.java, "视频"), Triple("fifle", DocumentSelectActivity::class.java, "文档")
        )
        // Each shortcut gets its own MainActivity, and its launch is read with
        // nextStartedActivityForResult, so the cleaner must be started for a result.
        titles.forEach { (shortcut, screen, title) ->
            val started = shadowOf(main(shortcut)).nextStartedActivityForResult
            assertEquals(screen.name, started.intent.component!!.className)
            // Two shortcuts open MediaCleanActivity with different titles, so the title must
            // follow from the intent MainActivity sent; the cleaner is built from that exact
            // intent.
            val cleaner: Activity = Robolectric.buildActivity(screen, started.intent).setup().get()
            assertEquals(title, cleaner.findViewById<TextView>(R.id.tv_title).text)
        }
    }
}
