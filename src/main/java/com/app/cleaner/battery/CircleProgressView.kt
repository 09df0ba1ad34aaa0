/*
 * shown holds the drawn value; setProgress either sets it at once or runs an 800 ms animator from
 * the current shown value to the clamped target, and onDraw reads shown on every frame, painting
 * the full light track and then the blue arc over it.
 */
package com.app.cleaner.battery

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring whose arc shows a progress of 0 to 100, animated from the last value when asked.
 */
class CircleProgressView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * 12 dp in pixels; at density 3 the ring is 36 px wide.
     */
    private val stroke = 12 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
    }
    private val oval = RectF()
    private var shown = 0f

    fun setProgress(progress: Int, animate: Boolean) = setProgress(progress.toFloat(), animate)

    fun setProgress(progress: Float, animate: Boolean) {
        // Out-of-range values clamp, so 150 draws a full ring and -5 an empty one.
        val target = progress.coerceIn(0f, 100f)
        if (!animate) {
            shown = target
            invalidate()
            return
        }
        ValueAnimator.ofFloat(shown, target).apply {
            duration = 800
            addUpdateListener {
                shown = it.animatedValue as Float
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        // Inset by the stroke width so the stroke and round caps stay inside the view.
        oval.set(stroke, stroke, width - stroke, height - stroke)
        paint.color = Color.parseColor("#D6E4F5")
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#1E88E5")
        // Starts at -90°, the top, and sweeps 3.6° per unit, so 25 gives 90°, a quarter turn
        // clockwise.
        canvas.drawArc(oval, -90f, shown * 3.6f, false, paint)
    }
}
