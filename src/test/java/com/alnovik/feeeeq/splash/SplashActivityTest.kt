/*
 * Starts SplashActivity under Robolectric to check first-start consent. The AgreementDialog shows
 * until PrivacyConfig records agreement. Agreeing leads to MainActivity after the splash and sets
 * up dynamic shortcuts, declining finishes the splash, and revoking in settings brings the dialog
 * back on the next start. opened advances three seconds of looper time, so a splash that needs
 * longer fails its isFinishing check.
 */
package com.alnovik.feeeeq.splash

import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.View
import cleaner.core.data.store.AgreementStore
import cleaner.ui.dialog.agreement.AgreementDialog
import com.alnovik.cleaner.MainActivity
import com.alnovik.feeeeq.feedback.SettingsActivity
import com.alnovik.feeeeq.feedback.idleUntil
import com.tj.clear.zzwjglds.R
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
import server.StandInServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Counts every AgreementDialog shown so far in the test, not only the ones still open.
     */
    private fun consentDialogs() = ShadowDialog.getShownDialogs().count { it is AgreementDialog }

    private fun clickInDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /** Waits out the splash and answers which activity it opened. */
    private fun opened(splash: SplashActivity): String? {
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertTrue(splash.isFinishing)
        // nextStartedActivity removes the intent it returns, so each call reads the next start.
        return shadowOf(splash).nextStartedActivity.component?.className
    }

    @Test fun firstStartAsksConsentThenReachesMainAndASecondStartSkipsTheDialog() {
        val first = start()
        assertEquals(1, consentDialogs())
        clickInDialog(R.id.tv_agree)
        assertTrue(PrivacyConfig.isAgreed())
        assertEquals(MainActivity::class.java.name, opened(first))
        val shortcuts = first.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        // Shortcuts are ordered by rank before their intent string extras are compared.
        assertEquals(listOf("music", "video", "fifle", "photo"), shortcuts.sortedBy { it.rank }.map { it.intent!!.getStringExtra("intent") })

        assertEquals(MainActivity::class.java.name, opened(start()))
        // Still 1, because the second start after agreeing showed no dialog.
        assertEquals(1, consentDialogs())
    }

    @Test fun declineClosesTheApp() {
        val splash = start()
        clickInDialog(R.id.tv_cancel)
        assertTrue(splash.isFinishing)
        assertFalse(PrivacyConfig.isAgreed())
    }

    @Test fun revokeInSettingsBringsTheDialogBack() {
        PrivacyConfig.setAgreed(true)
        opened(start())
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.rl_delete_user).performClick()
        clickInDialog(R.id.tv_sure)
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        // Revoking does not show the consent dialog itself; it appears only at the next start.
        assertEquals(0, consentDialogs())
        start()
        assertEquals(1, consentDialogs())
    }

    @Test fun agreementLinksAreStoredByType() {
        StandInServer.start()
        try {
            start()
            val keys = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")
            // Waits until all four keys are stored, since the links arrive over HTTP.
            idleUntil { keys.all(AgreementStore::contains) }
            val page = "http://127.0.0.1:${StandInServer.PORT}/protocol/"
            // Each key stores a page under /protocol/ on the local server port, named after its
            // type with .html.
            assertEquals(listOf("privacy", "user", "sdk_list", "detailed_list").map { "$page$it.html" }, keys.map(AgreementStore::getString))
        } finally {
            StandInServer.stop()
        }
    }
}
