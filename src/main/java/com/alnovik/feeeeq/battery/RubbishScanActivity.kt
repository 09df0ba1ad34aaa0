/*
 * Runs a timed scan over five rubbish rows, then, on a tap, plays a cleanup animation and opens
 * the result screen. initUi wires the back area and the tv_stop button, seeds the size counter and
 * starts the scan. The scan and the later countdown are Rx interval chains observed on the main
 * thread, and whichever one is running is held in countdownDisposable, so pause, back and
 * navigation can stop it. The tv_stop text is the state shared by the click handler, both chains
 * and onResume, and it decides what a tap or a resume does.
 */
package com.alnovik.feeeeq.battery

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import app.common.ui.helper.ImmersiveBarHelper
import common.app.util.view.ScreenUtils
import app.utils.view.ClickUtils
import common.data.clean.RubbishStats
import org.jetbrains.anko.internals.AnkoInternals

import com.alnovik.feeeeq.aassss.BaseActivity
import cleaner.core.data.store.AgreementStore
import com.ui.widget.text.CountUpTextView
import com.tj.clear.zzwjglds.R

import java.util.Locale
import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class RubbishScanActivity : BaseActivity() {

    /**
     * Holds one tenth of the stored rubbish size, rounded to two decimals, and is the base of
     * every step of the count-up.
     */
    private var rubbishSizeMb = 0.0
    /**
     * Holds whichever chain started last, the scan or the cleanup countdown, so one dispose call
     * stops either of them.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * While true, onBackPressed does nothing at all, and the running chain is not disposed either.
     */
    private var backPressLocked = false
    /**
     * Holds only the latest row animation; each countdown tick replaces it.
     */
    private var slideAnimator: ValueAnimator? = null

    // Views looked up once by id and kept for later calls
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId(): Int = 2131427401

    /**
     * Must run before the first onResume, because startScan sets countdownDisposable here, and
     * onResume only restarts a chain once that handle is disposed.
     */
    override fun initUi(savedInstanceState: Bundle?) {
        ImmersiveBarHelper.attach(this, findCachedViewById(R.id.rl_waste) as RelativeLayout)
        ImmersiveBarHelper.setLightStatusBar(this, false)
        // Both keys are set to true each time this screen is created.
        AgreementStore.put("isFirst", true)
        AgreementStore.put("isFirst1", true)
        ClickUtils.setClickListener(findCachedViewById(R.id.rl_waste) as RelativeLayout, object : ClickUtils.OnClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
        ClickUtils.setClickListener(findCachedViewById(R.id.tv_stop) as TextView, object : ClickUtils.OnClickListener {
            override fun onClick() {
                // The tap action depends on the current text: it leaves during the scan and starts
                // the cleanup after the scan. Any other text, such as during the cleanup, makes
                // the tap do nothing.
                if ((findCachedViewById(R.id.tv_stop) as TextView).getText().toString() == "停止") {
                    onBackPressed()
                } else if ((findCachedViewById(R.id.tv_stop) as TextView).getText().toString() == "放心清理") {
                    (findCachedViewById(R.id.tv_stop) as TextView).setText("清理中")
                    (findCachedViewById(R.id.tv_scan_finish1) as TextView).setText("清理中")
                    (findCachedViewById(R.id.tv_scan_finish2) as TextView).setText("清理中")
                    // Changing the text first means a resume during the cleanup restarts the
                    // countdown, not the scan.
                    startCountdown()
                }
            }
        })

        // Example: a stored size of 123.4 becomes "12.34", so the counter first runs from 0.00 to
        // 12.34 MB over 1600 ms.
        val mbString = String.format(Locale.US, "%.2f", RubbishStats.getInstance().getRubbishSize() / 10)
        rubbishSizeMb = mbString.toDouble()
        (findCachedViewById(R.id.tv_rubbish_size) as CountUpTextView).setDuration(1600)
        (findCachedViewById(R.id.tv_rubbish_size) as CountUpTextView).setNumberRange("0.00", rubbishSizeMb.toString())
        (findCachedViewById(R.id.tv_rubbish_size) as CountUpTextView).setPostfixString("MB")

        // The scan starts at once, so the handler above can end it with a back press.
        startScan()
    }

    override fun initData() = Unit

    /**
     * Disposing before leaving stops a chain that would otherwise still call navigateToResult or
     * change views afterwards.
     */
    override fun onBackPressed() {
        if (!backPressLocked) {
            countdownDisposable?.dispose()
            super.onBackPressed()
        }
    }

    /**
     * Stops the running scan or countdown on pause, so no view changes or navigation fire while
     * the screen is not in front. onResume starts it again.
     */
    override fun onPause() {
        super.onPause()
        countdownDisposable?.dispose()
    }

    // The button text tells which sequence was stopped: "停止" the scan, "清理中" the cleanup
    override fun onResume() {
        super.onResume()
        // The check is true only after the chain has been stopped, so the first resume after
        // creation does not start a second scan. A restarted chain begins again from its first
        // step.
        if (countdownDisposable?.isDisposed == true) {
            val state = (findCachedViewById(R.id.tv_stop) as TextView).getText().toString()
            if (state == "停止") startScan() else if (state == "清理中") startCountdown()
        }
    }

    // Fake scan: each finished step raises the shown rubbish size
    private fun startScan() {
        (findCachedViewById(R.id.iv_progress_complate_1) as ImageView).setVisibility(View.GONE)
        (findCachedViewById(R.id.iv_progress_complate_2) as ImageView).setVisibility(View.GONE)
        (findCachedViewById(R.id.iv_progress_complate_3) as ImageView).setVisibility(View.GONE)
        (findCachedViewById(R.id.iv_progress_complate_4) as ImageView).setVisibility(View.GONE)
        (findCachedViewById(R.id.iv_progress_complate_5) as ImageView).setVisibility(View.GONE)

        (findCachedViewById(R.id.progressbar_1) as ProgressBar).setVisibility(View.VISIBLE)
        (findCachedViewById(R.id.progressbar_2) as ProgressBar).setVisibility(View.VISIBLE)
        (findCachedViewById(R.id.progressbar_3) as ProgressBar).setVisibility(View.VISIBLE)
        (findCachedViewById(R.id.progressbar_4) as ProgressBar).setVisibility(View.VISIBLE)
        (findCachedViewById(R.id.progressbar_5) as ProgressBar).setVisibility(View.VISIBLE)

        // Emits 0 to 9, the first value after 800 ms and each next one 800 ms later, and completes
        // after 9, at about 8000 ms.
        val scanObservable = Observable.intervalRange(0L, 10L, 800L, 800L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Only the odd ticks act, two ticks apart, so each 1600 ms count-up ends just as
                // the next step starts.
                when (it) {
                    // Example with base 12.34: 12.34 to 37.02, then to 74.04, then to 98.72, then
                    // to the full stored 123.4.
                    1L -> {
                        (findCachedViewById(R.id.iv_progress_complate_1) as ImageView).setVisibility(View.VISIBLE)
                        (findCachedViewById(R.id.progressbar_1) as ProgressBar).setVisibility(View.GONE)
                        (findCachedViewById(R.id.tv_rubbish_size) as CountUpTextView).setDuration(1600)
                        (findCachedViewById(R.id.tv_rubbish_size) as CountUpTextView).setNumberRange(rubbishSizeMb.toString(), (rubbishSizeMb * 3).toString())
                        (findCachedViewById(R.id.tv_rubbish_size) as CountUpTextView).setPostfixString("MB")
                    }
                    3L -> {
                        (findCachedViewById(R.id.iv_progress_complate_2) as ImageView).setVisibility(View.VISIBLE)
                        (findCachedViewById(R.id.progressbar_2) as ProgressBar).setVisibility(View.GONE)
                        (findCachedViewById(R.id.tv_rubbish_size) as CountUpTextView).setDuration(1600)
                        (findCachedViewById(R.id.tv_rubbish_size) as CountUpTextView).setNumberRange((rubbishSizeMb * 3).toString(), (rubbishSizeMb * 6).toString())
                        (findCachedViewById(R.id.tv_rubbish_size) as CountUpTextView).setPostfixString("MB")
                    }
                    5L -> {
                        (findCachedViewById(R.id.iv_progress_complate_3) as ImageView).setVisibility(View.VISIBLE)
                        (findCachedViewById(R.id.progressbar_3) as ProgressBar).setVisibility(View.GONE)
                        (findCachedViewById(R.id.tv_rubbish_size) as CountUpTextView).setDuration(1600)
                        (findCachedViewById(R.id.tv_rubbish_size) as CountUpTextView).setNumberRange((rubbishSizeMb * 6).toString(), (rubbishSizeMb * 8).toString())
                        (findCachedViewById(R.id.tv_rubbish_size) as CountUpTextView).setPostfixString("MB")
                    }
                    // This last step ends on the unrounded stored size, not on a multiple of the
                    // base.
                    7L -> {
                        (findCachedViewById(R.id.iv_progress_complate_4) as ImageView).setVisibility(View.VISIBLE)
                        (findCachedViewById(R.id.progressbar_4) as ProgressBar).setVisibility(View.GONE)
                        (findCachedViewById(R.id.tv_rubbish_size) as CountUpTextView).setDuration(1600)
                        (findCachedViewById(R.id.tv_rubbish_size) as CountUpTextView).setNumberRange((rubbishSizeMb * 8).toString(), RubbishStats.getInstance().getRubbishSize().toString())
                        (findCachedViewById(R.id.tv_rubbish_size) as CountUpTextView).setPostfixString("MB")
                    }
                }
            }
            .doOnComplete {
                (findCachedViewById(R.id.iv_progress_complate_5) as ImageView).setVisibility(View.VISIBLE)
                (findCachedViewById(R.id.progressbar_5) as ProgressBar).setVisibility(View.GONE)
                (findCachedViewById(R.id.tv_stop) as TextView).setText("放心清理")
                (findCachedViewById(R.id.tv_scan_finish1) as TextView).setText("扫描完成")
                (findCachedViewById(R.id.tv_scan_finish2) as TextView).setText("扫描完成")
            }

        // No error handler is passed, so an exception thrown in these callbacks reaches RxJava's
        // global error handling.
        countdownDisposable = scanObservable.subscribe()
    }

    private fun navigateToResult() {
        // Passes from_statu = 2 to ResultActivity as an intent extra.
        AnkoInternals.internalStartActivity(this@RubbishScanActivity, ResultActivity::class.java, arrayOf(Pair("from_statu", 2)))
        // Disposing here also covers a call from inside doOnComplete, so nothing else on this
        // chain runs after the screen closes.
        countdownDisposable?.dispose()
        finish()
    }

    // Slides the rubbish rows off screen one per second, then opens the result
    private fun startCountdown() {
        // Emits 0 to 5, the first value at once and the rest one second apart; tick 5 does
        // nothing, so it completes about 5000 ms after the start.
        val countdownObservable = Observable.intervalRange(0, 6, 0, 1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                when (it) {
                    0L -> {
                        // Moves the row from its place to one screen width to the right over 1000
                        // ms, which is the gap between ticks.
                        slideAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.ll_hclj) as LinearLayout, "translationX", 0f, ScreenUtils.getScreenWidth(this@RubbishScanActivity).toFloat())
                        slideAnimator!!.setDuration(1000)
                        slideAnimator!!.start()
                    }
                    1L -> {
                        slideAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.ll_xzcl) as LinearLayout, "translationX", 0f, ScreenUtils.getScreenWidth(this@RubbishScanActivity).toFloat())
                        slideAnimator!!.setDuration(1000)
                        slideAnimator!!.start()
                    }
                    2L -> {
                        slideAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.ll_gglj) as LinearLayout, "translationX", 0f, ScreenUtils.getScreenWidth(this@RubbishScanActivity).toFloat())
                        slideAnimator!!.setDuration(1000)
                        slideAnimator!!.start()
                    }
                    3L -> {
                        slideAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.ll_wyazb) as LinearLayout, "translationX", 0f, ScreenUtils.getScreenWidth(this@RubbishScanActivity).toFloat())
                        slideAnimator!!.setDuration(1000)
                        slideAnimator!!.start()
                    }
                    4L -> {
                        slideAnimator = ObjectAnimator.ofFloat(findCachedViewById(R.id.ll_qtlj) as LinearLayout, "translationX", 0f, ScreenUtils.getScreenWidth(this@RubbishScanActivity).toFloat())
                        slideAnimator!!.setDuration(1000)
                        slideAnimator!!.start()
                    }
                }
            }
            .doOnComplete {
                // Clears the stored size before leaving, so a later read of RubbishStats gets 0.0.
                RubbishStats.getInstance().setRubbishSize(0.0)
                navigateToResult()
            }

        countdownDisposable = countdownObservable.subscribe()
    }

    /**
     * Looks up each id with findViewById only once. A null result is not stored, so a missing view
     * is looked up again on every call and the caller's cast then fails.
     */
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
