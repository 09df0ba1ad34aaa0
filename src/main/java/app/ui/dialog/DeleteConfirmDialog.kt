/*
 * A dimmed confirmation dialog whose tv_sure button reports onConfirm to the listener and then
 * dismisses itself; it wires no other button.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.utils.view.ClickUtils
import com.tj.clear.zzwjglds.R

class DeleteConfirmDialog(mContext: Context) : BaseDialog(mContext) {
    /**
     * Public and nullable, so callers can assign it directly; if it is left null, tapping tv_sure
     * only closes the dialog.
     */
    var listener: Listener? = null
    override fun getLayoutId(): Int {
        return 2131427422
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

    override fun initView() {
        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_sure)){
            listener?.onConfirm()
            dismiss()
        }
    }


    interface Listener{
        fun onConfirm()
    }
}
