/*
 * Fills the title bar from the intent extras, then looks the page's link up in AgreementStore by
 * the key passed as "url". It loads the link in the embedded WebView, or shows a dialog when there
 * is none.
 */
package web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import app.common.ui.helper.ImmersiveBarHelper
import cleaner.core.data.store.AgreementStore

import com.alnovik.cleaner.MessageDialogFragment
import com.alnovik.feeeeq.aassss.BaseActivity
import com.tj.clear.zzwjglds.R

/**
 * Shows one agreement page with its title. Extra "url" is the key ("user_agreement", ...) under
 * which the splash stored the page's link; with no link stored the generic error shows instead.
 */
class WebActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_web

    override fun initUi(savedInstanceState: Bundle?) {
        ImmersiveBarHelper.attach(this, findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        // The back icon just closes the screen; it does not step back through the WebView's
        // history.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val url = AgreementStore.getString(intent.getStringExtra("url") ?: "")
        // Only a non-empty stored link is loaded; both null and an empty result lead to the error
        // dialog.
        if (url.isNullOrEmpty()) {
            MessageDialogFragment().show(supportFragmentManager, "error")
        } else {
            val webView = findViewById<WebView>(R.id.web_view)
            // Links on the page open here too, not in a browser.
            webView.webViewClient = WebViewClient()
            webView.loadUrl(url)
        }
    }
}
