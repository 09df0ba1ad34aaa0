/*
 * Shows a delete-confirmation dialog built on BaseDialog, with no enter or exit animation and a
 * 0.8 dim behind it. initView wires the delete and cancel buttons: delete calls the optional
 * listener and then dismisses, while cancel only dismisses.
 */
package cleaner.ui.dialog.delete

import android.animation.AnimatorSet
import android.app.Activity
import android.view.View
import android.widget.TextView

import app.ui.dialog.BaseDialog

import com.tj.clear.zzwjglds.R

class DeleteDialog(activity: Activity) : BaseDialog(activity) {
    @JvmField
    var onDeleteClickListener: OnDeleteClickListener? = null

    /**
     * The listener is optional; with none set, delete just closes the dialog.
     */
    fun onDeleteClicked(view: View) {
        if (onDeleteClickListener != null) {
            onDeleteClickListener!!.delete()
        }
        dismiss()
    }


    fun onCancelClicked(view: View) {
        dismiss()
    }

    fun setOnDeleteClickListener(onDeleteClickListence: OnDeleteClickListener) {
        onDeleteClickListener = onDeleteClickListence
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onCancelClicked(it)
        }
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            onDeleteClicked(it)
        }

    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getLayoutId(): Int {
        return 2131427381
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    interface OnDeleteClickListener {
        fun delete()
    }
}
