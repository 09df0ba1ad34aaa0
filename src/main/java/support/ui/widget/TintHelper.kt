/*
 * Applies one colour to a compound button's mark in every state, going through the compat helper
 * so the tint also takes effect on older API levels.
 */
package support.ui.widget

import android.content.res.ColorStateList
import android.widget.CompoundButton
import androidx.annotation.ColorInt
import androidx.core.widget.CompoundButtonCompat

object TintHelper {
    /** Tints the button's check mark (radio circle, check box) with one colour. */
    fun setTint(button: CompoundButton, @ColorInt color: Int) {
        CompoundButtonCompat.setButtonTintList(button, ColorStateList.valueOf(color))
    }
}
