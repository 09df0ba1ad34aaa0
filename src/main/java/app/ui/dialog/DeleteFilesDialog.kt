/*
 * Asks whether to delete the selected files and shows the count passed at construction; confirm
 * calls the listener and then closes, while cancel just closes.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.utils.view.ClickUtils
import com.tj.clear.zzwjglds.R

class DeleteFilesDialog(mContext: Context, private val count: Int) : BaseDialog(mContext) {
    var listener: Listener? = null

    fun setOnConfirmListener(onClickListen: Listener) {
        listener = onClickListen
    }

    override fun getLayoutId(): Int {
        return 2131427421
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

    /**
     * The listener is notified before dismiss, so its work starts while the dialog is still
     * attached.
     */
    override fun initView() {
        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_sure)){
            listener?.onConfirm()
            dismiss()
        }
        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_cancel)){
            dismiss()
        }
        // The count goes into the message as it is, so 3 yields a prompt naming 3 selected files;
        // the text is set once, when the view is initialised.
        findViewById<TextView>(R.id.tv_content).text = "您勾选了"+count+"个文件，是否确认删除？"
    }


    interface Listener{
        fun onConfirm()
    }
}
