/*
 * Fills the view from the bottom up to value / maxValue of its height, with a sine-wave top edge,
 * rebuilding the path on each draw.
 */
package com.app.cleaner.battery

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.sin

/**
 * A box filled by a wave up to value / maxValue of its height.
 */
class WaveProgressView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#4CAF50") }
    private val path = Path()
    private var value = 0f
    private var maxValue = 100f

    fun setValue(value: Float) {
        this.value = value
        invalidate()
    }

    fun setMaxValue(maxValue: Float) {
        this.maxValue = maxValue
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // value 30 of 100 puts the waterline 70% of the height down from the top; ratios past 0 or
        // 1 clamp to empty or full.
        val level = height * (1 - (value / maxValue).coerceIn(0f, 1f))
        // Peak height is a thirtieth of the view, 10 px on a 300 px view.
        val amplitude = height / 30f
        path.reset()
        path.moveTo(0f, height.toFloat())
        // One point every 4 px; one full sine period spans the width.
        for (x in 0..width step 4) {
            // Screen y grows downward, so at a quarter of the width the edge sits one amplitude
            // below the waterline.
            path.lineTo(x.toFloat(), level + amplitude * sin(x * 2 * Math.PI / width).toFloat())
        }
        path.lineTo(width.toFloat(), height.toFloat())
        path.close()
        canvas.drawPath(path, paint)
    }
}
