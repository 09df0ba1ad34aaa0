/*
 * Lets the user pick a sort order from three radio buttons and reports it through the listener
 * when tv_sure is tapped; tv_cancel closes without reporting.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.RadioButton
import android.widget.TextView
import com.tj.clear.zzwjglds.R

class SortDialog(mContext: Context) : BaseDialog(mContext) {
    private var listener : Listener? = null

    fun setListener(onSelectorSortListen : Listener){
        this.listener = onSelectorSortListen
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        // The buttons are checked in the order name, size, time and map to 1, 2, 3, so a checked
        // size button reports 2. If none is checked, no callback fires, but the dialog still
        // closes.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            if(findViewById<RadioButton>(R.id.rb_sort_name).isChecked){
                listener?.onSortSelected(1)
            }else if(findViewById<RadioButton>(R.id.rb_sort_size).isChecked){
                listener?.onSortSelected(2)
            }else if(findViewById<RadioButton>(R.id.rb_sort_time).isChecked){
                listener?.onSortSelected(3)
            }
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return 2131427382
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

    interface Listener{
        fun onSortSelected(sortType : Int)
    }
}
