/*
 * Shows a four-second battery boost animation, then opens ResultActivity and closes itself. initUi
 * sets up the bar, stores three flags, routes taps on the top bar and on the stop text to back,
 * starts the percentage count-up and calls startTimer. The one disposable is shared by the timer
 * and the lifecycle methods: onPause disposes it, onResume starts a new timer only when it was
 * disposed, and back disposes it before leaving, so the result page opens only when a timer runs
 * to completion.
 */
package com.alnovik.feeeeq.battery

import org.jetbrains.anko.internals.AnkoInternals
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.utils.view.ClickUtils
import app.common.ui.helper.ImmersiveBarHelper
import com.alnovik.feeeeq.aassss.BaseActivity
import cleaner.core.data.store.AgreementStore
import com.ui.widget.text.CountUpTextView
import com.tj.clear.zzwjglds.R
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class BatteryBoostActivity : BaseActivity()  {

    private var finishing = false
    /**
     * Holds the current timer subscription; it stays null until startTimer first runs.
     */
    private var disposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.cleaner_polber
    }

    override fun initData() {
    }

    override fun initUi(savedInstanceState: Bundle?) {
        ImmersiveBarHelper.attach(
            this,
            findViewById<RelativeLayout>(R.id.rl_waste)
        )
        ImmersiveBarHelper.setLightStatusBar(
            this,
            false
        )
        AgreementStore.put("isFirst", true)
        AgreementStore.put("isFirst1", true)
        AgreementStore.put("isFirst3", true)
        ClickUtils.setClickListener(findViewById<RelativeLayout>(R.id.rl_waste), object : ClickUtils.OnClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_stop), object : ClickUtils.OnClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })

        // The count-up runs for 4000 ms, the same length as the four one-second ticks of
        // startTimer, so on the first run the text reaches 100% about when the result page opens.
        findViewById<CountUpTextView>(R.id.tv_battery).setDuration(4000L)
        findViewById<CountUpTextView>(R.id.tv_battery).setNumberRange("0","100")
        findViewById<CountUpTextView>(R.id.tv_battery).setPostfixString("%")

        startTimer()

    }


    /**
     * Disposing first stops a pending completion from opening the result page after back has
     * closed this page.
     */
    override fun onBackPressed() {
        if (!finishing) {
            disposable?.dispose()
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the page cancels the timer, so the jump to the result page never fires while
        // the page is away; onResume starts it again.
        disposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // A restarted timer counts its four seconds from zero again rather than resuming.
        if (disposable?.isDisposed == true) startTimer()
    }


    fun goToResult(){
        // Passes the value 4 under the key from_statu to ResultActivity.
        AnkoInternals.internalStartActivity(this, ResultActivity::class.java, arrayOf(Pair("from_statu",4)))
        finishing = false
        disposable?.dispose()
        finish()
    }

    fun startTimer() {
        // intervalRange with count 4, initial delay 1 s and period 1 s emits ticks 0 to 3 at
        // seconds 1 to 4 and then completes, so doOnComplete runs about four seconds after
        // subscribing.
        disposable = Observable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { tick ->

            }
            .doOnComplete {
                findViewById<TextView>(R.id.tv_stop).visibility = View.GONE
                goToResult()
            }
            .subscribe()
    }

}
