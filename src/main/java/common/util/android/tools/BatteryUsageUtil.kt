/*
 * Two checks for the battery-usage row: one asks AppOpsManager, the other is passed on to
 * PermissionStatusUtil.
 */
package common.util.android.tools

import android.app.AppOpsManager
import android.content.Context
import android.os.Process

/**
 * What the battery-usage row needs: usage access and no battery optimisation for this app.
 */
object BatteryUsageUtil {
    /**
     * True only for MODE_ALLOWED, so MODE_DEFAULT counts as not granted.
     */
    fun isUsageAccessGranted(context: Context): Boolean =
        context.getSystemService(AppOpsManager::class.java)
            .checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) ==
            AppOpsManager.MODE_ALLOWED

    fun isOptimizationIgnored(context: Context) = PermissionStatusUtil.isIgnoringBatteryOptimizations(context)
}
