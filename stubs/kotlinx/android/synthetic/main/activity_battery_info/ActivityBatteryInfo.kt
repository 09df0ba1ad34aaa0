// Stand-in for what the Kotlin Android Extensions plugin generated for layout activity_battery_info (the
// plugin is gone from Kotlin): one property per view id, looked up on the Activity by that id.
package kotlinx.android.synthetic.main.activity_battery_info

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.app.cleaner.battery.CircleProgressView
import com.app.cleaner.battery.WaveProgressView
import com.tj.clear.zzwjglds.R

/**
 * Each access calls findViewById again, whereas the plugin's accessors cache the found views per
 * Activity.
 */
val Activity.tv_electricity: TextView get() = findViewById(R.id.tv_electricity)
val Activity.circle_progress: CircleProgressView get() = findViewById(R.id.circle_progress)
val Activity.main_wp: WaveProgressView get() = findViewById(R.id.main_wp)
val Activity.iv_electricity: ImageView get() = findViewById(R.id.iv_electricity)
val Activity.tv_tem: TextView get() = findViewById(R.id.tv_tem)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_tip: TextView get() = findViewById(R.id.tv_tip)
val Activity.iv_tip: ImageView get() = findViewById(R.id.iv_tip)
