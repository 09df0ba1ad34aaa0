/*
 * Makes radio buttons anywhere inside its nested rows act as one group. Each button gets the
 * shared listener when its branch is added, and that listener records the new id, unchecks the
 * previous button by id and notifies the group's listener.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton

/**
 * A radio group whose buttons sit in several rows (nested layouts): one button is checked at a time.
 * mCheckedId is the checked button's id, -1 for none; the listener hears only a button becoming
 * checked, never the unchecking of the previous one.
 */
class MultiLineRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var mCheckedId: Int = -1
    private var listener: OnCheckedChangeListener? = null

    private val buttonListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (isChecked && button.id != mCheckedId) {
            val previous = mCheckedId
            // Updated before the previous button is unchecked, so any callback raised by that
            // uncheck already sees the new id.
            mCheckedId = button.id
            if (previous != -1) {
                findViewById<RadioButton>(previous)?.isChecked = false
            }
            listener?.onCheckedChanged(this, button.id)
        }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        this.listener = listener
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        // Only the subtree present at this moment is watched; buttons added later inside a nested
        // row get no listener.
        watch(child)
    }

    private fun watch(view: View) {
        if (view is RadioButton) {
            view.setOnCheckedChangeListener(buttonListener)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) watch(view.getChildAt(i))
        }
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(group: MultiLineRadioGroup?, checkedId: Int)
    }
}
