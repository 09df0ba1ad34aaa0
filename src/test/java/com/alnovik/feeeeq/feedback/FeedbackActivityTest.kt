/*
 * Fills in the feedback form, submits it, and checks the toast for each rejected input and the
 * JSON body StandInServer recorded for the accepted one. The server is started before every test
 * and stopped after it. The activity is built in a field initializer, so it already exists when
 * startServer runs.
 */
package com.alnovik.feeeeq.feedback

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.tj.clear.zzwjglds.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    @Before fun startServer() = StandInServer.start()

    @After fun stopServer() = StandInServer.stop()

    private val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()

    private fun submit(idea: String, phone: String) {
        activity.findViewById<EditText>(R.id.et_idea).setText(idea)
        activity.findViewById<EditText>(R.id.et_phone).setText(phone)
        activity.findViewById<View>(R.id.tv_commit).performClick()
        // Idles the main looper so work the click posted to the main thread has run before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun refusesABadPhoneOrEmptyTextAndSendsAGoodOne() {
        // 12345678901 is rejected as a phone number, while 13812345678 is accepted below.
        submit("清理后手机还是很卡", "12345678901")
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        // Text made only of spaces counts as empty.
        submit("   ", "13812345678")
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        // Neither rejected submit reached the server.
        assertTrue(StandInServer.FEEDBACK.isEmpty())

        // Choosing rb_gz makes the sent feedbackType 3.
        activity.findViewById<View>(R.id.rb_gz).performClick()
        // The surrounding spaces are trimmed before sending, as the content assertion shows.
        submit(" 清理后手机还是很卡 ", "13812345678")
        // The request completes on OkHttp threads, so the looper runs until the activity finishes.
        idleUntil { activity.isFinishing }
        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast())
        val sent = JSONObject(StandInServer.FEEDBACK.single())
        assertEquals("清理后手机还是很卡", sent.getString("content"))
        assertEquals("13812345678", sent.getString("contactInformation"))
        assertEquals(3, sent.getInt("feedbackType"))
        assertEquals("1.0.0", sent.getString("appVersion"))
    }
}
