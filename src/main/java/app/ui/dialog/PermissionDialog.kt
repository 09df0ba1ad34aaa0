/*
 * Explains why a permission is needed and lets the user proceed: tv_sure notifies the listener and
 * then dismisses, tv_cancel only dismisses, and the message depends on the constructor's type.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.utils.view.ClickUtils
import com.tj.clear.zzwjglds.R

class PermissionDialog(mContext: Context, val type: Int) : BaseDialog(mContext) {
    var listener: Listener? = null

    fun setOnConfirmListener(onClickListen: Listener) {
        listener = onClickListen
    }

    override fun getLayoutId(): Int {
        return 2131427426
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
        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_cancel)){
            dismiss()
        }
        // Type 0 selects the storage-permission message and type 1 the camera-permission one; any
        // other value leaves tv_content with whatever text the layout supplies.
        if(type==0){
            findViewById<TextView>(R.id.tv_content).text = "该功能需要存储权限才可正常使用。请授予所需权限。"
        }else if(type==1){
            findViewById<TextView>(R.id.tv_content).text = "该功能需要相机权限才可正常使用。请授予所需权限。"
        }

    }


    interface Listener{
        fun onConfirm()
    }
}
