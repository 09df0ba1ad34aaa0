/*
 * Reads the channel from a string resource, so it is fixed per build.
 */
package common.util.android.tools

import android.content.Context
import com.tj.clear.zzwjglds.R

/**
 * The distribution channel the app was built for: a setting, R.string.app_channel.
 */
object ChannelUtil {
    fun getChannel(context: Context): String = context.getString(R.string.app_channel)
}
