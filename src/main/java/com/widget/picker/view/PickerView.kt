/*
 * Draws five rows of a circular list around the selected index and turns it by touch: a drag adds
 * to a pixel offset, each whole row height of offset moves the selection and is taken back out,
 * and release rounds off the rest and calls the select listener. setData resets the selection to
 * the first item; setSelectedItem ignores a string not in the list.
 */
package com.widget.picker.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A vertical wheel of strings: the selected one in the middle, two neighbours above and below, going
 * round at the ends. Dragging turns it; on release it settles on the nearest item and reports it.
 */
class PickerView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var data: List<String> = emptyList()
    private var selected = 0
    private var offset = 0f
    private var lastY = 0f
    private var onSelectListener: ((View?, String) -> Unit)? = null

    private val itemHeight get() = height / 5f

    fun setData(data: List<String>) {
        this.data = data
        selected = 0
        invalidate()
    }

    fun setSelectedItem(item: String) {
        val index = data.indexOf(item)
        if (index >= 0) {
            selected = index
            invalidate()
        }
    }

    fun setOnSelectListener(listener: (View?, String) -> Unit) {
        onSelectListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (data.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                offset += event.y - lastY
                lastY = event.y
                // Each item height dragged down brings the previous item to the middle
                val steps = (offset / itemHeight).toInt()
                turn(-steps)
                // Keeps only the part of a row, so the offset stays within one row height in
                // either direction.
                offset -= steps * itemHeight
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A leftover of half a row or more turns one more step: 60 px down on 100 px rows
                // brings the previous item to the middle.
                turn(-(offset / itemHeight).roundToInt())
                offset = 0f
                onSelectListener?.invoke(this, data[selected])
            }
        }
        invalidate()
        return true
    }

    private fun turn(steps: Int) {
        // floorMod wraps both ways: index 0 turned by -1 in a list of five gives 4.
        selected = Math.floorMod(selected + steps, data.size)
    }

    override fun onDraw(canvas: Canvas) {
        if (data.isEmpty()) return
        for (i in -2..2) {
            val y = height / 2f + i * itemHeight + offset
            val distance = abs(y - height / 2f) / itemHeight
            // Text shrinks with distance from the middle, from 0.6 of a row height, never below
            // 0.2.
            paint.textSize = itemHeight * (0.6f - 0.12f * distance).coerceAtLeast(0.2f)
            paint.color = if (i == 0) Color.parseColor("#1E88E5") else Color.parseColor("#999999")
            val item = data[Math.floorMod(selected + i, data.size)]
            canvas.drawText(item, width / 2f, y - (paint.descent() + paint.ascent()) / 2, paint)
        }
    }
}
