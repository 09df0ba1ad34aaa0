package app.utils.view

import android.view.View
import app.util.common.click

/**
 * The click helper: a lambda that gets the view, or a callback object.
 */
object ClickUtils {
    /**
     * Forwards to the view's click extension, passing the view itself to the block.
     */
    fun <T : View> setClickListener(view: T, block: (T) -> Unit) {
        view.click(block)
    }

    fun setClickListener(view: View, listener: OnClickListener) {
        view.click { listener.onClick() }
    }

    /**
     * A fun interface, so callers can pass a lambda for the callback.
     */
    fun interface OnClickListener {
        fun onClick()
    }
}
