/*
 * Runs once per process before any component: it records itself for getInstance, prepares MMKV,
 * registers the "Notifa" channel from API 26, starts Koin with getDefinitions, and marks the
 * consent-bound setup done when PrivacyConfig already reports agreement. Later consent must call
 * initAfterPrivacyAgreed directly.
 */
package com.core.application

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import app.di.modules.getDefinitions
import com.tencent.mmkv.MMKV
import com.tj.clear.zzwjglds.R
import lib.privacy.config.PrivacyConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The application: opens the store, creates the notification channel and starts Koin; what needs
 * consent starts in initAfterPrivacyAgreed, at once when consent is already stored.
 */
class App : Application() {
    private var initialized = false

    override fun onCreate() {
        super.onCreate()
        // Set first, so getInstance works for everything that runs later; before this line it
        // throws UninitializedPropertyAccessException.
        instance = this
        // AgreementStore and LocalListStore read MMKV, so it is initialised before the other
        // startup steps.
        MMKV.initialize(this)
        // The channel whose switch Settings' notification row reads on Android 8 and up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel("Notifa", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        startKoin {
            androidContext(this@App)
            modules(getDefinitions())
        }
        if (PrivacyConfig.isAgreed()) initAfterPrivacyAgreed()
    }

    override fun onTerminate() {
        // Android calls onTerminate only in emulated processes, never on real devices.
        stopKoin()
        super.onTerminate()
    }

    fun initAfterPrivacyAgreed() {
        // Only sets the flag; setInitialized can also set it back to false.
        initialized = true
    }

    fun setInitialized(value: Boolean) {
        initialized = value
    }

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getInstance() = instance
    }
}
