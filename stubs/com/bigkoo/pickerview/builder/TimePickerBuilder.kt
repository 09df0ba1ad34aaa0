// Stand-in for Android-PickerView's TimePickerBuilder (com.contrarywind:Android-PickerView, not
// served): collects the settings the app gives and builds a TimePickerView from them. Setters that
// only style the library's wheels are accepted and applied where a NumberPicker has the same thing.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

class TimePickerBuilder(val context: Context?, val listener: OnTimeSelectListener) {
    /** year, month, day, hour, minute, second; this stand-in shows the first three. */
    var type = booleanArrayOf(true, true, true, false, false, false)
    var cancelText = "Cancel"
    var submitText = "OK"
    var titleText = ""
    var buttonTextSize = 17
    var titleSize = 18
    var cyclic = false
    var submitColor: Int? = null
    var cancelColor: Int? = null
    var centerTextColor: Int? = null
    var date: Calendar = Calendar.getInstance()
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    var labels = arrayOf("", "", "", "", "", "")
    var outSideCancelable = true

    /**
     * Android-PickerView adds an hour, minute or second wheel for each of the last three flags set
     * true. This stub stores those flags but never reads them.
     */
    fun setType(type: BooleanArray) = apply { this.type = type }
    fun setCancelText(text: String) = apply { cancelText = text }
    fun setSubmitText(text: String) = apply { submitText = text }
    fun setSubmitTextSize(size: Int) = apply { buttonTextSize = size }
    fun setTitleSize(size: Int) = apply { titleSize = size }
    fun setTitleText(text: String) = apply { titleText = text }
    fun setCyclic(cyclic: Boolean) = apply { this.cyclic = cyclic }
    fun setSubmitColor(color: Int) = apply { submitColor = color }
    fun setCancelColor(color: Int) = apply { cancelColor = color }
    fun setTextColorCenter(color: Int) = apply { centerTextColor = color }
    fun setDate(date: Calendar) = apply { this.date = date }
    fun setRangDate(start: Calendar, end: Calendar) = apply { startDate = start; endDate = end }
    fun setLabel(year: String, month: String, day: String, hours: String, mins: String, seconds: String) =
        apply { labels = arrayOf(year, month, day, hours, mins, seconds) }
    fun setOutSideCancelable(cancelable: Boolean) = apply { outSideCancelable = cancelable }

    // Wheel styling the NumberPicker does not offer: accepted, not applied.
    fun setDividerVisible(visible: Boolean) = this
    fun setDividerColor(color: Int) = this
    fun setTextColorOut(color: Int) = this
    fun setTouchable(touchable: Boolean) = this

    fun build() = TimePickerView(this)
}
