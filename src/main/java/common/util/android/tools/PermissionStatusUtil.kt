/*
 * Answers each permission row with a boolean or an int state: vendor op codes go through
 * AppOpsManager by reflection, vendor states come from a content provider, and standard states
 * come from platform services. Vendor lookups catch exceptions and fall back to false or the given
 * default state.
 */
package common.util.android.tools

import android.app.ActivityManager
import android.app.AppOpsManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.provider.Settings

/**
 * The states of the permissions the settings screen helps to fix. Xiaomi keeps background popups and
 * lock-screen display as its own AppOps codes, vivo keeps its states in its permission manager's
 * provider (0 allowed, 1 not).
 */
object PermissionStatusUtil {
    /**
     * Vendor op codes with no AppOpsManager constant, so only the reflective call below can ask
     * for them.
     */
    private const val MIUI_OP_SHOW_WHEN_LOCKED = 10020
    private const val MIUI_OP_BACKGROUND_START_ACTIVITY = 10021
    private const val VIVO_PERMISSIONS = "content://com.vivo.permissionmanager.provider.permission/"

    fun isBackgroundPopupEnabled(context: Context) = isMiuiOpAllowed(context, MIUI_OP_BACKGROUND_START_ACTIVITY)

    fun isLockScreenShowEnabled(context: Context) = isMiuiOpAllowed(context, MIUI_OP_SHOW_WHEN_LOCKED)

    /** Allowed unless the user restricted the app's background work (Android 9+). */
    fun isBackgroundRunEnabled(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.P ||
            !context.getSystemService(ActivityManager::class.java).isBackgroundRestricted

    fun isFloatWindowEnabled(context: Context) = Settings.canDrawOverlays(context)

    fun isIgnoringBatteryOptimizations(context: Context) =
        context.getSystemService(PowerManager::class.java).isIgnoringBatteryOptimizations(context.packageName)

    /**
     * Where the provider has no row, the fallback follows the overlay permission: 0 when granted,
     * 1 when not.
     */
    fun getVivoFloatWindowState(context: Context) =
        vivoState(context, "float_window_apps", if (isFloatWindowEnabled(context)) 0 else 1)

    /**
     * No row, or no provider, reads as 1.
     */
    fun getVivoLockScreenShowState(context: Context) = vivoState(context, "control_locked_screen_action", 1)

    fun getVivoBackgroundPopupState(context: Context) = vivoState(context, "start_bg_activity", 1)

    /** The hidden checkOpNoThrow(int, int, String) for an op code that only MIUI knows; false elsewhere. */
    private fun isMiuiOpAllowed(context: Context, op: Int): Boolean = try {
        // If the method is missing or the call fails, the catch turns that into false.
        val method = AppOpsManager::class.java.getMethod(
            "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
        )
        method.invoke(context.getSystemService(AppOpsManager::class.java), op, Process.myUid(), context.packageName) ==
            AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        false
    }

    /** This package's "currentstate" in vivo's permission table, [fallback] where there is none. */
    private fun vivoState(context: Context, table: String, fallback: Int): Int = try {
        // Matches this package's row; a null cursor, no row, a missing column or any thrown
        // exception gives the fallback.
        context.contentResolver.query(
            Uri.parse(VIVO_PERMISSIONS + table), null, "pkgname = ?", arrayOf(context.packageName), null
        )?.use { if (it.moveToFirst()) it.getInt(it.getColumnIndexOrThrow("currentstate")) else fallback } ?: fallback
    } catch (e: Exception) {
        fallback
    }
}
