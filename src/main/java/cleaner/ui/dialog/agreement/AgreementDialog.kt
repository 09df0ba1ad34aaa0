/*
 * Shows a welcome dialog that cannot be closed by touching outside it and asks the user to accept
 * the privacy policy and user service agreement. The companion show method creates the dialog for
 * an activity, attaches the listener and makes that activity its owner. onCreate then applies the
 * layout and calls initViews, which builds the tappable agreement text and wires the two buttons.
 * Tapping either agreement link records a flag in AgreementStore and opens a web page. Agree
 * notifies the listener and dismisses, cancel only notifies, and Back dismisses and finishes the
 * owner activity.
 */
package cleaner.ui.dialog.agreement

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import cleaner.core.data.store.AgreementStore

import com.blankj.utilcode.util.SpanUtils
import com.tj.clear.zzwjglds.R.id
import com.umeng.umzid.R

import navigation.WebPageLauncher

class AgreementDialog(context: Context) : Dialog(context) {

    /**
     * show assigns this before the dialog appears; both button handlers dereference it without a
     * check, so it must be set before either button is tapped.
     */
    var agreementListener: AgreementListener? = null

    fun initViews() {
        val tvTitle = findViewById<TextView>(id.tv_title)
        tvTitle.setText("欢迎使用" + this.getContext().getString(R.string.app_name))

        val tv_agreement = findViewById<TextView>(id.tv_agreement)!!
        // A transparent highlight keeps a tapped link from getting a coloured background.
        tv_agreement.setHighlightColor(Color.TRANSPARENT)

        // In SpanUtils each setter styles the segment appended just before it, so the colour and
        // click span below cover only the bracketed titles; create writes the built text into this
        // TextView.
        val builder = SpanUtils.with(findViewById<TextView>(id.tv_agreement))
        builder.append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
        builder.append("《隐私政策》")
        builder.setForegroundColor(Color.parseColor("#48C9E6"))
        builder.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AgreementLinks.openPrivacyAgreement(getContext())
            }

            // Forces the same colour and underline over ClickableSpan's default link styling.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#48C9E6")
                ds.isUnderlineText = true
            }
        })
        builder.append("和")
        builder.append("《用户服务协议》")
        builder.setForegroundColor(Color.parseColor("#48C9E6"))
        builder.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AgreementLinks.openUserAgreement(getContext())
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#48C9E6")
                ds.isUnderlineText = true
            }
        })
        builder.append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
        builder.create()

        findViewById<TextView>(id.tv_cancel).setOnClickListener { view ->
            onCancelClicked(
                view
            )
        }
        findViewById<TextView>(id.tv_agree).setOnClickListener { view -> onAgreeClicked(view) }
    }

    /**
     * Both links set the same store flag before opening their page, so the flag only records that
     * one of the agreement links was tapped.
     */
    object AgreementLinks {
        fun openUserAgreement(context: Context) {
            AgreementStore.put("agreementDialogIsClick", true)
            WebPageLauncher.openWebPage(context, "user_agreement", "用户协议", 1)
        }

        fun openPrivacyAgreement(context: Context) {
            AgreementStore.put("agreementDialogIsClick", true)
            WebPageLauncher.openWebPage(context, "privacy_agreement", "隐私协议", 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(2131427417)
        setCanceledOnTouchOutside(false)
        window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // initViews must run after setContentView because it looks up views in that layout.
        initViews()
    }

    fun onAgreeClicked(view: View) {
        agreementListener!!.onAgree()
        dismiss()
    }

    /**
     * Unlike agree, cancel leaves the dialog open; the listener decides what follows.
     */
    fun onCancelClicked(view: View) {
        agreementListener!!.onCancel()
    }

    // Back closes the dialog and finishes the owner activity; every key event is consumed.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no owner activity set, Back does nothing but is still consumed.
            if (ownerActivity != null) {
                dismiss()
                ownerActivity!!.finish()
            }
        }
        return true
    }

    interface AgreementListener {

        fun onAgree()

        fun onCancel()
    }

    companion object {

        /**
         * A null activity shows nothing; otherwise the activity becomes the owner, so Back in this
         * dialog finishes it.
         */
        fun show(activity: Activity?, listener: AgreementListener?) {
            var dialog: AgreementDialog? = null
            if (activity != null) {
                dialog = AgreementDialog(activity)
            }
            if (dialog != null) {
                dialog.agreementListener = listener
                dialog.ownerActivity = activity!!
                dialog.show()
            }
        }
    }
}
