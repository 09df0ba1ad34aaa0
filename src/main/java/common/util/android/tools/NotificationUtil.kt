/*
 * Two notification checks: app-wide through NotificationManagerCompat, and per channel, which
 * needs Android 8 because channels start there.
 */
package common.util.android.tools

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat

/**
 * Whether this app's notifications can show.
 */
object NotificationUtil {
    fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** The channel exists and the user has not turned it off. */
    @RequiresApi(Build.VERSION_CODES.O)
    fun isChannelEnabled(context: Context, channelId: String): Boolean {
        val channel = context.getSystemService(NotificationManager::class.java).getNotificationChannel(channelId)
        // getNotificationChannel returns null for an unknown id, hence the null check.
        return channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
    }
}
