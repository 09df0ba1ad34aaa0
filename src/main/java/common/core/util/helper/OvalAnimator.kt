/*
 * Starts an endless linear spin on an ImageView, one full turn each 1000 ms; 360 and 0 degrees
 * look the same, so each restart shows no jump.
 */
package common.core.util.helper

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.widget.ImageView

object OvalAnimator {
    // Turns the scanning oval round and round, without end
    fun start(view: ImageView) {
        ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }.start()
    }
}
