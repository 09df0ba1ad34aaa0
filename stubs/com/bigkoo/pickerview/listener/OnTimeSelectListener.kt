// Stand-in for Android-PickerView's OnTimeSelectListener (com.contrarywind:Android-PickerView, not
// served): hears the date a TimePickerView's submit button confirms.
package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

interface OnTimeSelectListener {
    fun onTimeSelect(date: Date?, v: View?)
}
