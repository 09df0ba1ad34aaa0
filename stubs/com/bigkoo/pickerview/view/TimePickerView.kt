// Stand-in for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView, not served):
// a dialog with a year, month and day wheel (NumberPicker) inside the builder's range; submit hands
// the picked date to the listener.
package com.bigkoo.pickerview.view

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import java.util.Calendar

class TimePickerView(private val builder: TimePickerBuilder) {

    fun show() {
        val context = builder.context!!
        // This stub shows a Dialog. By default, Android-PickerView adds its picker to the
        // activity's decor view and uses a dialog only when isDialog(true) is set.
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable)

        val start = builder.startDate ?: Calendar.getInstance().apply { set(1900, 0, 1) }
        val end = builder.endDate ?: Calendar.getInstance().apply { set(2100, 11, 31) }
        val wheels = List(3) { NumberPicker(context).apply { wrapSelectorWheel = builder.cyclic } }
        val (year, month, day) = wheels
        // Months and days outside the range are left out at its two ends.
        val fit = {
            val y = year.value
            month.minValue = if (y == start.get(Calendar.YEAR)) start.get(Calendar.MONTH) + 1 else 1
            month.maxValue = if (y == end.get(Calendar.YEAR)) end.get(Calendar.MONTH) + 1 else 12
            val m = month.value
            val days = Calendar.getInstance().apply { set(y, m - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
            day.minValue = if (y == start.get(Calendar.YEAR) && m == start.get(Calendar.MONTH) + 1) start.get(Calendar.DAY_OF_MONTH) else 1
            day.maxValue = if (y == end.get(Calendar.YEAR) && m == end.get(Calendar.MONTH) + 1) end.get(Calendar.DAY_OF_MONTH) else days
        }
        year.minValue = start.get(Calendar.YEAR)
        year.maxValue = end.get(Calendar.YEAR)
        year.value = builder.date.get(Calendar.YEAR)
        month.maxValue = 12
        month.value = builder.date.get(Calendar.MONTH) + 1
        day.maxValue = 31
        day.value = builder.date.get(Calendar.DAY_OF_MONTH)
        fit()
        year.setOnValueChangedListener { _, _, _ -> fit() }
        month.setOnValueChangedListener { _, _, _ -> fit() }

        val row = LinearLayout(context).apply { gravity = Gravity.CENTER }
        for (i in 0..2) {
            if (!builder.type[i]) continue
            row.addView(wheels[i])
            row.addView(TextView(context).apply { text = builder.labels[i] })
        }

        val bar = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        val cancel = button(builder.cancelText, builder.cancelColor) { dialog.dismiss() }
        val title = TextView(context).apply {
            text = builder.titleText
            textSize = builder.titleSize.toFloat()
            gravity = Gravity.CENTER
            builder.centerTextColor?.let { setTextColor(it) }
        }
        val submit = button(builder.submitText, builder.submitColor) { v ->
            val picked = Calendar.getInstance()
            picked.set(year.value, month.value - 1, if (builder.type[2]) day.value else 1)
            dialog.dismiss()
            builder.listener.onTimeSelect(picked.time, v)
        }
        bar.addView(cancel)
        bar.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(submit)

        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar)
            addView(row)
        }
        dialog.setContentView(panel)
        dialog.show()
    }

    private fun button(label: String, color: Int?, onClick: (View) -> Unit) =
        TextView(builder.context).apply {
            text = label
            textSize = builder.buttonTextSize.toFloat()
            setPadding(40, 30, 40, 30)
            color?.let { setTextColor(it) }
            setOnClickListener(onClick)
        }
}
