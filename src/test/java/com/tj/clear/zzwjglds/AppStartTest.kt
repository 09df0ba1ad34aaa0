/*
 * Walks the launch path with real rendering. It builds the manifest's launcher activity, agrees to
 * its consent dialog and advances the main looper clock until the splash starts MainActivity. It
 * then builds MainActivity from that intent and clicks each tab. shot() draws a view into an ARGB
 * bitmap and writes it as a PNG. StandInServer is started before each test and stopped after it.
 */
package com.tj.clear.zzwjglds

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alnovik.cleaner.MainActivity
import com.alnovik.feeeeq.feedback.idleUntil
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The app's start (README): the stand-in server up, the manifest's launcher activity launched, consent
 * agreed, the splash waited out, MainActivity reached and each of its four tabs shown. A screenshot of
 * each screen reached goes to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    @Before fun startServer() = StandInServer.start()

    @After fun stopServer() = StandInServer.stop()

    private fun shot(view: View, name: String) {
        // Sized from the laid-out view, which is why the activities are built with visible().
        // Bitmap.createBitmap throws if either size is zero.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // NATIVE graphics mode is what makes draw() paint real pixels.
        view.draw(Canvas(bitmap))
        // This relative path is resolved against the working directory. mkdirs does nothing if the
        // folder exists.
        val dir = File("target/screens").apply { mkdirs() }
        // PNG is lossless, so the quality argument of 100 is ignored.
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test fun launcherActivityReachesMainActivityWithItsFourTabs() {
        val app = RuntimeEnvironment.getApplication()
        // Asks the package manager for the launch intent, so the test follows whatever the
        // manifest declares. !! fails if none is declared.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val splash = Robolectric.buildActivity(launcher, launch).setup().visible().get()
        shot(splash.window.decorView, "1-splash")
        val consent = ShadowDialog.getLatestDialog()
        shot(consent.window!!.decorView, "2-consent")

        consent.findViewById<View>(R.id.tv_agree).performClick()
        // The looper clock is paused, so idleFor moves it on. It advances one second before the
        // middle shot, then two more, three in all, before the splash's next start is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        shot(splash.window.decorView, "3-splash-after-consent")
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val controller = Robolectric.buildActivity(MainActivity::class.java, next).setup().visible()
        val main = controller.get()
        // The second names only label the screenshot files, which are numbered 4 to 7 by index.
        val tabs = listOf(R.id.ll_one to "home", R.id.ll_two to "horoscope", R.id.ll_three to "bills", R.id.ll_four to "tools")
        for ((index, tab) in tabs.withIndex()) {
            main.findViewById<View>(tab.first).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
            assertTrue(main.findViewById<View>(tab.first).isSelected)
            // The text of this tab is filled later, so the shot waits for tv_love_luck to be
            // non-empty. The safe calls treat a view that is not there yet as not ready.
            if (tab.second == "horoscope") idleUntil { main.findViewById<TextView>(R.id.tv_love_luck)?.text?.isNotEmpty() == true }
            shot(main.window.decorView, "${4 + index}-main-${tab.second}")
        }
        controller.destroy()
    }
}
