/*
 * A dimmed modal dialog with two buttons: bt_cancle notifies the registered listener and then
 * closes, while bt_quit only closes without any callback.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.tj.clear.zzwjglds.R

class ActionDialog (mContext: Context) : BaseDialog(mContext) {
    private var listener : Listener? = null
    private val layoutId = 2131427510

    fun setListener(onClickListen : Listener){
        this.listener = onClickListen
    }

    /**
     * The callback runs before dismiss; with no listener set, the button still closes the dialog.
     */
    override fun initView() {

        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }

        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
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
     * The caller implements this; onCancel fires only from the bt_cancle button.
     */
    interface Listener{
        fun onCancel()
    }
}
