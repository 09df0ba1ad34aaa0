/*
 * Shows a two-button account cancellation prompt whose wording depends on type: type 1 replaces
 * the title, confirm label and body text, while any other value keeps the layout's title and
 * button text and replaces only the body. Confirm calls the optional listener and then dismisses;
 * cancel only dismisses. setListener and getListener read and write the same public listener
 * field.
 */
package cleaner.ui.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView

import app.ui.dialog.BaseDialog
import app.utils.view.ClickUtils

import com.tj.clear.zzwjglds.R

class CancelAccountDialog(
    context: Context,
    @JvmField var type: Int
) :
    BaseDialog(context) {
    @JvmField
    var listener: OnConfirmListener? = null
    override fun initView() {
        // Only the exact value 1 takes this branch; 0, 2 or any other type falls to the else body.
        if (type == 1) {
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            findViewById<TextView>(R.id.tv_sure).text = "确认"
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息，</font>一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_sure)) {
            // The safe call means that, with no listener set, confirm just closes the dialog.
            listener?.onConfirm()
            dismiss()
        }
        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
        }
    }

    fun getListener(): OnConfirmListener? {
        return listener
    }

    override fun getLayoutId(): Int {
        return 2131427428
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

    fun setListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
