/*
 * Reads this package's versionName from the package manager, through the App instance.
 */
package common.util.android.tools

import com.core.application.App

/**
 * This app's installed version.
 */
object AppInfoUtil {
    /** The manifest's versionName, "" when it has none. */
    fun getVersionName(): String {
        val app = App.getInstance()
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }
}
