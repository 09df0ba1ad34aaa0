/*
 * Draws a line chart of the list given to setMData, which redraws at once: points sit in equal
 * slots across the width, rise by their share of the largest value and are joined to the previous
 * point.
 */
package com.widget.chart.line.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import common.model.clean.chart.entity.DayCleanInfo

/**
 * A line through one point per day, scaled to the largest value, with each point's label above it and
 * its date below the axis.
 */
class CleanLineChartView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val density = resources.displayMetrics.density
    private val line = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1E88E5")
        strokeWidth = 2 * density
    }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textSize = 10 * density
        textAlign = Paint.Align.CENTER
    }
    private var mData: List<DayCleanInfo> = emptyList()

    fun setMData(data: List<DayCleanInfo>) {
        mData = data
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (mData.isEmpty()) return
        // A maximum of zero or less falls back to 1, so the division below never divides by zero
        // and such points sit on the baseline or below it.
        val max = mData.maxOf { it.value.toDouble() }.takeIf { it > 0 } ?: 1.0
        val top = 24 * density
        val bottom = height - 20 * density
        val step = width.toFloat() / mData.size
        var lastX = 0f
        var lastY = 0f
        mData.forEachIndexed { i, day ->
            val x = step * i + step / 2
            // Scales into the band between top and bottom: with max 200, a value of 50 lands a
            // quarter of the way up.
            val y = (bottom - (bottom - top) * day.value.toDouble() / max).toFloat()
            if (i > 0) canvas.drawLine(lastX, lastY, x, y, line)
            canvas.drawCircle(x, y, 3 * density, line)
            canvas.drawText(day.label, x, y - 8 * density, text)
            canvas.drawText(day.date, x, height - 4 * density, text)
            lastX = x
            lastY = y
        }
    }
}
