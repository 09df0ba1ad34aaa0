/*
 * Opens WebActivity through WebPageLauncher. A key with a URL in AgreementStore loads that URL
 * under the given title. A key with none shows a MessageDialogFragment tagged "error" with the
 * generic error string.
 */
package web

import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import cleaner.core.data.store.AgreementStore
import com.alnovik.cleaner.MessageDialogFragment
import com.alnovik.cleaner.PlaceholderActivity
import com.tj.clear.zzwjglds.R
import navigation.WebPageLauncher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts from a fresh activity.
     */
    private val from = Robolectric.buildActivity(PlaceholderActivity::class.java).setup().get()

    private fun open(key: String, title: String): WebActivity {
        WebPageLauncher.openWebPage(from, key, title)
        // Built from the intent openWebPage started, which Robolectric records instead of
        // launching.
        return Robolectric.buildActivity(WebActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    @Test fun opensThePageStoredUnderTheKeyElseTheGenericError() {
        AgreementStore.put("user_agreement", "http://127.0.0.1:18720/protocol/user.html")
        val page = open("user_agreement", "用户协议")
        assertEquals("用户协议", page.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("http://127.0.0.1:18720/protocol/user.html", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        val missing = open("sdk_list_agreement", "第三方SDK列表")
        // Idling lets the pending fragment transaction run, so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val error = missing.supportFragmentManager.findFragmentByTag("error") as MessageDialogFragment
        assertEquals(missing.getString(R.string.error_generic), (error.requireView() as TextView).text)
    }
}
