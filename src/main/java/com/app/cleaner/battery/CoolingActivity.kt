/*
 * Waits two seconds, compares now with the stored cooling time in AgreementStore, stores a new
 * time only when the window has passed, then opens TemperatureResultActivity with the matching
 * type and closes.
 */
package com.app.cleaner.battery

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import cleaner.core.data.store.AgreementStore
import com.alnovik.feeeeq.aassss.BaseActivity
import com.tj.clear.zzwjglds.R

/**
 * The cooling step: after a short wait it records the cooling time, which PowerOptimizeActivity reads
 * for its 30-minute "already best" window, and shows the cooled-by result; within that window it shows
 * the nothing-to-optimise result instead.
 */
class CoolingActivity : BaseActivity() {
    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int = R.layout.activity_cooling

    override fun initUi(savedInstanceState: Bundle?) {
        // The check runs after 2000 ms; leaving earlier cancels it in onDestroy.
        handler.postDelayed({
            // Within 30 minutes of the last cooling there is nothing to optimise and nothing is stored.
            val cooled = System.currentTimeMillis() - AgreementStore.getLong("start_cooling_time") < 30 * 60 * 1000
            // The window is 1,800,000 ms; with no stored time the read gives 0, so the first run
            // always counts as cooling.
            if (!cooled) AgreementStore.put("start_cooling_time", System.currentTimeMillis())
            // type 0 asks for the nothing-to-optimise result and 1 for the cooled-by result.
            startActivity(Intent(this, TemperatureResultActivity::class.java).putExtra("type", if (cooled) 0 else 1))
            finish()
        }, 2000)
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending runnable so it cannot open the result screen after this activity is
        // gone.
        handler.removeCallbacksAndMessages(null)
    }
}
