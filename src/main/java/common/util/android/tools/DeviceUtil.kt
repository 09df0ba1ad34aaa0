/*
 * Reads the brand from Build and ANDROID_ID from secure settings through the App instance's
 * content resolver.
 */
package common.util.android.tools

import android.os.Build
import android.provider.Settings
import com.core.application.App

/**
 * The device's brand and id.
 */
object DeviceUtil {
    fun getBrand(): String? = Build.BRAND

    /** ANDROID_ID: fixed for this device, app signing key and user. */
    fun getDeviceId(): String? =
        Settings.Secure.getString(App.getInstance().contentResolver, Settings.Secure.ANDROID_ID)
}
