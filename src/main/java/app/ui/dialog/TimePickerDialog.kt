/*
 * Shows a dialog for picking an hour and minute on the current day and, on confirm, passes that
 * local moment as Unix seconds to a listener. It also toggles a stored auto-clean flag. initView
 * wires the confirm button and the toggle, then initCurrentTime fills the date and time fields
 * from the current calendar and loads the two pickers. Picker selections overwrite hour and
 * minute, and the confirm handler reads them.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.content.Context

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import app.utils.view.ClickUtils
import cleaner.core.data.store.AgreementStore

import com.widget.picker.view.PickerView
import com.tj.clear.zzwjglds.R

import java.util.ArrayList
import java.util.Calendar

class TimePickerDialog(mContext: Context) : BaseDialog(mContext) {
    /**
     * Month is kept 1-based (1–12); toUnixSeconds shifts it back to Calendar's 0-based form.
     */
    private var year = 0
    private var month = 0
    private var day = 0
    private var hour = 0
    private var minute = 0

    var onTimeSelectListener: OnTimeSelectListener? = null
        private set

    fun interface OnTimeSelectListener {
        fun onTimeSelected(timestamp: Long)
    }

    override fun getLayoutId(): Int {
        // Layout resource of this dialog
        return 2131427362
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun initView() {
        // The timestamp is built at click time, so it uses the latest picker selections. The date
        // part stays as captured when initCurrentTime ran.
        ClickUtils.setClickListener(findViewById<AppCompatTextView>(R.id.tv_sure)) { view: AppCompatTextView ->
            val timestamp = toUnixSeconds(this.year, this.month, this.day, this.hour, this.minute)

            // With no listener set, confirm only dismisses.
            onTimeSelectListener?.onTimeSelected(timestamp)
            dismiss()
        }

        /// Initialize auto-clean toggle (icon resources: switched on / switched off)
        var isOpen = AgreementStore.getBoolean("autoCleanIsOpen")
        // isOpen is a local captured by the click lambda below. Each tap flips the icon and the
        // stored value together.
        findViewById<AppCompatImageView>(R.id.im_open).setImageResource((if (isOpen) 2131493088 else 2131493087))
        System.out.println("当前的开关是否开启$isOpen")
        ClickUtils.setClickListener(
                findViewById<AppCompatImageView>(R.id.im_open),
                {imageView ->
                    isOpen = !isOpen
                    this@TimePickerDialog.findViewById<AppCompatImageView>(R.id.im_open).setImageResource((if (isOpen) 2131493088 else 2131493087));
                    AgreementStore.put("autoCleanIsOpen", isOpen)
                }
        )

        initCurrentTime()
    }

    fun initCurrentTime() {
        val calendar = Calendar.getInstance()
        this.year = Calendar.getInstance().get(Calendar.YEAR)
        this.month = calendar.get(Calendar.MONTH) + 1
        this.day = calendar.get(Calendar.DAY_OF_MONTH)
        this.hour = calendar.get(Calendar.HOUR_OF_DAY)
        findViewById<PickerView>(R.id.pv_hour).setData(buildNumberRange(24, 0))
        // The selection must equal a padded entry, so hour 7 is selected as "07".
        findViewById<PickerView>(R.id.pv_hour).setSelectedItem(padNumber(this.hour, 2))
        this.minute = calendar.get(Calendar.MINUTE)
        findViewById<PickerView>(R.id.pv_minute).setData(buildNumberRange(60, 0))
        findViewById<PickerView>(R.id.pv_minute).setSelectedItem(padNumber(this.minute, 2))
        // parseInt turns "07" back into 7.
        findViewById<PickerView>(R.id.pv_hour).setOnSelectListener({ view, item -> this.hour = Integer.parseInt(item) })
        findViewById<PickerView>(R.id.pv_minute)
                .setOnSelectListener({ view, item -> this.minute = Integer.parseInt(item) })
    }

    /**
     * Left-pads with zeros, so padNumber(5, 2) gives "05". Values already long enough, such as
     * 123, are returned unchanged.
     */
    fun padNumber(value: Int, length: Int): String {
        var str = value.toString()
        while (str.length < length) {
            str = "0$str"
        }
        return str
    }

    /**
     * Produces count padded strings starting at start, so buildNumberRange(24, 0) gives "00" to
     * "23".
     */
    fun buildNumberRange(count: Int, start: Int): List<String> {
        val list: MutableList<String> = ArrayList<String>()
        for (i in 0..<count) {
            list.add(padNumber(i + start, 2))
        }
        return list
    }

    // Converts the given local date and time to Unix seconds
    private fun toUnixSeconds(
            year: Int?,
            month: Int?,
            day: Int?,
            hour: Int?,
            minute: Int?
    ): Long {
        val calendar = Calendar.getInstance()
        // Clearing leaves seconds and milliseconds at zero, so the result falls on a whole minute
        // in the default time zone.
        calendar.clear() // Clear all fields

        if (year != null) calendar.set(Calendar.YEAR, year)
        if (month != null) calendar.set(Calendar.MONTH, month - 1) // Calendar months start at 0
        if (day != null) calendar.set(Calendar.DAY_OF_MONTH, day)
        if (hour != null) calendar.set(Calendar.HOUR_OF_DAY, hour)
        if (minute != null) calendar.set(Calendar.MINUTE, minute)

        // Because milliseconds are a multiple of 60000, dividing by 1000 loses nothing.
        return calendar.timeInMillis / 1000
    }

    /**
     * Replaces any earlier listener.
     */
    fun setOnTimeSelectListener(onClickListen: OnTimeSelectListener) {
        this@TimePickerDialog.onTimeSelectListener = onClickListen
    }
}
