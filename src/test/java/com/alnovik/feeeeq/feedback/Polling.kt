/*
 * Shared by the feedback, settings and splash tests to wait for HTTP answers while the main looper
 * delivers them.
 */
package com.alnovik.feeeeq.feedback

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds: calls to the stand-in server answer on OkHttp's threads. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        // Fails with IllegalStateException after ten seconds.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
