/*
 * Checks that CountUpTextView, given a 1000 ms duration, moves from 10 down to 2.50, ends with the
 * postfix appended and calls its end listener exactly once.
 */
package com.ui.widget.text

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CountUpTextViewTest {
    @Test fun countsDownToTheEndValueAndCallsBack() {
        val view = CountUpTextView(RuntimeEnvironment.getApplication())
        var ended = 0
        view.setDuration(1000)
        // The final text keeps the two decimals written in the end value.
        view.setNumberRange("10", "2.50")
        view.setPostfixString("MB")
        view.setOnEndLisenter { ended++ }
        // Robolectric's choreographer plays the frames out while the looper idles
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2.50MB", view.text.toString())
        assertEquals(1, ended)
    }
}
