/*
 * Animates the text between two numbers: setNumberRange parses both, starts a ValueAnimator and
 * turns each frame's fraction into a value between them, formatted with the end string's decimals
 * and the current postfix. The duration is copied into the animator when a range starts, so set it
 * first; the end listener is read only when a count ends.
 */
package com.ui.widget.text

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Counts a number up or down from one number string to another over the duration, with as many
 * decimals as the end string has, at most two, and the postfix after it; the end listener runs once
 * it shows the end value.
 */
class CountUpTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var duration = 1000L
    private var postfix = ""
    private var onEnd: (() -> Unit)? = null
    private var animator: ValueAnimator? = null

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    // Read on every frame, so a postfix set right after the range still shows
    fun setPostfixString(postfix: String) {
        this.postfix = postfix
    }

    fun setOnEndLisenter(listener: () -> Unit) {
        onEnd = listener
    }

    fun setNumberString(end: String) = setNumberRange("0", end)

    fun setNumberRange(start: String, end: String) {
        // Decimals come from the end string alone: "12.5" gives 1, "3.14159" is capped at 2, "7"
        // gives 0.
        val decimals = end.substringAfter('.', "").length.coerceAtMost(2)
        // Text that is not a number throws NumberFormatException here, before the running count is
        // touched.
        val from = start.toDouble()
        val to = end.toDouble()
        // A new range replaces a running count without ending it
        animator?.removeAllListeners()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration).apply {
            addUpdateListener { show(from + (to - from) * it.animatedFraction, decimals) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Writes the exact end value, so the text finishes on it whatever the last
                    // frame showed.
                    show(to, decimals)
                    onEnd?.invoke()
                }
            })
            start()
        }
    }

    private fun show(value: Double, decimals: Int) {
        text = BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString() + postfix
    }
}
