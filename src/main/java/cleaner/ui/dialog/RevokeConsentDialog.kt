/*
 * Asks the user to confirm revoking consent to the privacy policy and user agreement. initView
 * wires confirm to notify the optional listener and then dismiss, and wires cancel to dismiss
 * alone. It also fills the content view with a message that repeats the app_name string three
 * times. The dialog itself clears nothing and does not exit the app; any action the message
 * describes is left to the listener's onConfirm.
 */
package cleaner.ui.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import app.ui.dialog.BaseDialog
import app.utils.view.ClickUtils

import com.blankj.utilcode.util.SpanUtils
import com.tj.clear.zzwjglds.R

class RevokeConsentDialog(
    context: Context
) :
    BaseDialog(context) {
    @JvmField
    var listener: OnConfirmListener? = null
    override fun initView() {
        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_sure)) {
            listener?.onConfirm()
            dismiss()
        }
        ClickUtils.setClickListener(
            findViewById<TextView>(R.id.tv_cancel)
        ) { dismiss() }
        // Builds the consent text with the app name placed between the parts
        val builder = SpanUtils.with(findViewById<TextView>(R.id.tv_content))
        builder.append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
        // app_name is read from the com.umeng.umzid R class rather than the app's own R class.
        builder.append(getContext().getString(com.umeng.umzid.R.string.app_name))
        builder.append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
        builder.append(getContext().getString(com.umeng.umzid.R.string.app_name))
        builder.append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
        builder.append(getContext().getString(com.umeng.umzid.R.string.app_name))
        builder.append("的服务。确定撤销?")
        // create() writes the assembled text into tv_content; without this call, none of the
        // appended parts would be shown.
        builder.create()
    }

    fun getListener(): OnConfirmListener? {
        return listener
    }

    override fun getLayoutId(): Int {
        return 2131427423
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    fun setListener(listener: OnConfirmListener ) {
        this.listener = listener
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
