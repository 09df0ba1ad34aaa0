/*
 * On every layout pass it measures how far the visible window frame stops short of the root view's
 * bottom, and treats a large gap as the keyboard. The shown flag, captured per call in the
 * closure, limits the work to changes.
 */
package widget

import android.app.Activity
import android.graphics.Rect
import android.view.ViewGroup

/**
 * Watches an activity's content for the soft keyboard: the listener hears each change between
 * shown and hidden. With resizeContent the content is kept above the keyboard (screens drawn under
 * a transparent status bar don't get that from adjustResize).
 */
object SoftKeyboardAssist {

    fun assistActivity(activity: Activity, resizeContent: Boolean, listener: OnChangeListener) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        var shown = false
        content.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect()
            content.getWindowVisibleDisplayFrame(visible)
            val screenHeight = content.rootView.height
            // A keyboard takes more than a quarter of the screen; bars and insets take less.
            val hasShow = screenHeight - visible.bottom > screenHeight / 4
            if (hasShow != shown) {
                shown = hasShow
                if (resizeContent) {
                    content.layoutParams.height = if (hasShow) visible.bottom else ViewGroup.LayoutParams.MATCH_PARENT
                    content.requestLayout()
                }
                listener.showChange(hasShow)
            }
        }
    }

    interface OnChangeListener {
        fun showChange(hasShow: Boolean)
    }
}
