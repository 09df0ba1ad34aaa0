/*
 * Builds an application-details settings intent from a package URI for the running package and
 * starts it from the calling activity.
 */
package app.app.common.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens this app's page in the system settings, where a denied permission can be granted.
 */
fun Activity.goToAppSettings() {
    // The URI is package:<packageName>, which selects this app's own details page.
    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
}
