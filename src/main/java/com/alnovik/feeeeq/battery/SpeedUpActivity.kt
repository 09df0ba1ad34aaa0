/*
 * Plays a four-second speed-up while tv_speedup counts from 0 to 100 percent. It then lowers
 * CacheCleaner's remaining size by a small random boost, records speed_time and opens
 * ResultActivity with from_statu 3. The countdown is an Rx interval kept in timerDisposable.
 * onPause disposes it and onResume starts a new one. Back, rl_waste and tv_stop all dispose it and
 * leave before the result step.
 */
package com.alnovik.feeeeq.battery

import android.os.Bundle
import android.view.View
import android.widget.TextView

import cleaner.core.data.store.AgreementStore
import app.common.ui.helper.ImmersiveBarHelper
import app.utils.view.ClickUtils
import common.cache.util.CacheCleaner

import com.alnovik.feeeeq.aassss.BaseActivity
import com.ui.widget.text.CountUpTextView
import com.tj.clear.zzwjglds.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.random.Random

import org.jetbrains.anko.internals.AnkoInternals

class SpeedUpActivity : BaseActivity() {

    private var randomBoost = 0
    private var isNavigating = false
    private var timerDisposable: Disposable? = null

    override fun initData() {

    }

    override fun initUi(savedInstanceState: Bundle?) {
        ImmersiveBarHelper.attach(this, findViewById(R.id.rl_waste))
        ImmersiveBarHelper.setLightStatusBar(this,false)
        AgreementStore.put("isFirst", true)
        AgreementStore.put("isFirst1", true)
        ClickUtils.setClickListener(findViewById(R.id.rl_waste), object : ClickUtils.OnClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })

        ClickUtils.setClickListener(findViewById(R.id.tv_stop), object : ClickUtils.OnClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })

        // nextInt(9) gives 0 to 8, so the boost is 3 to 11.
        randomBoost = Random.nextInt(9) + 3
        findViewById<CountUpTextView>(R.id.tv_speedup).setDuration(4000)
        findViewById<CountUpTextView>(R.id.tv_speedup).setNumberRange("0","100")
        findViewById<CountUpTextView>(R.id.tv_speedup).setPostfixString("%")
        startCountdown()
    }

    override fun getLayoutId(): Int {
        return R.layout.ccbnu_a;
    }

    override fun onBackPressed() {
        if (isNavigating) return
        // Disposing first stops onCountdownComplete from firing after the screen is left.
        timerDisposable?.dispose()
        super.onBackPressed()
    }

    private fun onCountdownComplete() {
        findViewById<TextView>(R.id.tv_stop).visibility = View.GONE
        // Sets the remaining size to the total size minus the boost; a total of 500 and a boost of
        // 7 give 493.
        CacheCleaner.getInstance()
            .setRemainingSize(CacheCleaner.getInstance().getTotalSize() - randomBoost)
        AgreementStore.put("speed_time", System.currentTimeMillis())
        openResult()
    }

    private fun openResult() {

        AnkoInternals.internalStartActivity(
            this,
            ResultActivity::class.java,
            arrayOf(Pair("from_statu", 3))
        )
        isNavigating = false
        timerDisposable?.dispose()
        finish()
    }

    private fun startCountdown() {
        // Emits 0 to 3 at one-second steps after a one-second delay, so it completes at about four
        // seconds, matching the 4000 ms count-up; observeOn keeps the view work on the main
        // thread.
        timerDisposable = Observable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { second -> onTick(second) }
            .doOnComplete { onCountdownComplete() }
            .subscribe()
    }

    private fun onTick(second: Long) {
    }

    override fun onPause() {
        super.onPause()
        timerDisposable?.dispose()
    }

    // A countdown stopped by onPause starts again
    override fun onResume() {
        super.onResume()
        // isDisposed is true only after a pause or back press; on the first resume the timer from
        // initUi is still live, so no second one starts.
        if (timerDisposable?.isDisposed == true) startCountdown()
    }

}
