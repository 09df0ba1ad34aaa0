/*
 * Exercises the settings screen in three areas. It checks the update check against StandInServer,
 * account cancellation and consent revocation, both of which reset PrivacyConfig and close the
 * app, and the permission rows, which open system settings and refresh when the result returns. A
 * SettingsActivity is built as a field for every test. Tests that need a different starting state
 * build a second one, and confirmAndExpectExit checks that both finish.
 */
package com.alnovik.feeeeq.feedback

import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import cleaner.ui.dialog.CancelAccountDialog
import cleaner.ui.dialog.RevokeConsentDialog
import com.tj.clear.zzwjglds.R
import common.ui.dialog.UpdateDialog
import lib.privacy.config.PrivacyConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /**
     * Finds a child by id under view, such as an activity's or a dialog's decor view, and clicks
     * it. A null view fails with a NullPointerException.
     */
    private fun click(view: View?, id: Int) = view!!.findViewById<View>(id).performClick()

    @Test fun updateCheckShowsTheDialogOnlyForANewerVersion() {
        StandInServer.start()
        try {
            // The server's version equals the installed 1.0.0
            click(activity.window.decorView, R.id.rl_update1)
            // An equal version is answered with a toast, not a dialog. The toast is polled for
            // because the reply arrives on a network thread.
            idleUntil { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
            assertEquals(0, ShadowDialog.getShownDialogs().size)
            // Entries in CONFIG change what the server returns to the next request. This one
            // offers 1.0.1 and marks it as required.
            StandInServer.CONFIG["version_message_info"] =
                """{"versionId":"1.0.1","versionBody":"新版本","downloadUrl":"http://127.0.0.1/app.apk","mustUpdate":true}"""
            click(activity.window.decorView, R.id.rl_update1)
            idleUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
            val dialog = ShadowDialog.getLatestDialog()
            // The dialog shows the offered versionId with a V in front.
            assertEquals("发现新版本 V1.0.1", dialog.findViewById<TextView>(R.id.tv_update_version).text)
            // A required update can't be put off
            assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_cancel).visibility)
        } finally {
            StandInServer.stop()
        }
    }

    private fun confirmAndExpectExit(row: Int, dialogs: Int) {
        // Consent starts as granted so that its reset can be observed.
        PrivacyConfig.setAgreed(true)
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        click(screen.window.decorView, row)
        // The latest dialog is confirmed once per step: unregister asks twice and revoke asks
        // once.
        repeat(dialogs) { click(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_sure) }
        // Consent is still set two seconds after confirming and cleared by three seconds. This
        // places the reset between those points, in line with the 3s exit notice.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertTrue(PrivacyConfig.isAgreed())
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertFalse(PrivacyConfig.isAgreed())
        // Both the screen just built and the field activity must finish, not only the one clicked.
        assertTrue(screen.isFinishing && activity.isFinishing)
    }

    @Test fun unregisterTakesTwoConfirmationsRevokeOneThenConsentIsResetAndAllCloses() {
        confirmAndExpectExit(R.id.rl_account_unregist, 2)
        // CancelAccountDialog types 0 then 1 are the two confirmations, in order.
        assertEquals(listOf(0, 1), ShadowDialog.getShownDialogs().map { (it as CancelAccountDialog).type })
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Clears the recorded dialogs so that the latest dialog of the revoke run is its own.
        ShadowDialog.reset()
        confirmAndExpectExit(R.id.rl_delete_user, 1)
        assertTrue(ShadowDialog.getLatestDialog() is RevokeConsentDialog)
    }

    @Test fun rowInNeedOfFixingOpensItsSettingsAndTheResultRefreshesIt() {
        val status = activity.findViewById<TextView>(R.id.tv_bat_whit)
        // Nothing is set in the shadow PowerManager yet, so the battery row starts out asking to
        // be turned on.
        assertEquals("去开启", status.text)
        click(activity.window.decorView, R.id.pro_battery)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, request.intent.action)
        // Request codes tell the results apart: 1 for notifications, 2 for battery, 4 for usage
        // access.
        assertEquals(2, request.requestCode)
        // The shadow state changes before the result comes back, and that state is what the
        // refreshed row shows.
        shadowOf(activity.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(activity.packageName, true)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals("已开启", status.text)
        // The battery-usage row opens usage access with its guide on top
        click(activity.window.decorView, R.id.pro_usage)
        // Robolectric hands the started activities back last first
        val guide = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(UsageAnimActivity::class.java.name, guide.component!!.className)
        val usage = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS to 4, usage.intent.action to usage.requestCode)
        // Building the guide activity from its intent checks that it starts without throwing.
        Robolectric.buildActivity(UsageAnimActivity::class.java, guide).setup()
    }

    @Test fun notificationRowFollowsTheUsersSetting() {
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        // Set before screen is built, because the row's status is shown when the activity starts;
        // the field activity was built earlier.
        notifications.setNotificationsEnabled(false)
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val status = screen.findViewById<TextView>(R.id.tv_safe_nit)
        assertEquals("去修复", status.text)
        click(screen.window.decorView, R.id.pro_safe_notifa)
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS to 1, request.intent.action to request.requestCode)
        notifications.setNotificationsEnabled(true)
        // The row reads the enabled state again when the result arrives.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals("已修复", status.text)
    }
}
