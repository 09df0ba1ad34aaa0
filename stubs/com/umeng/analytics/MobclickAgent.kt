// Stand-in for Umeng analytics (com.umeng.umsdk:common), whose classes fail the JVM verifier under
// Robolectric: the event call the app makes, written to the log only; no analytics is sent.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context?, eventId: String) {
        // The context is ignored here, unlike the library.
        Log.d("MobclickAgent", "event $eventId")
    }
}
