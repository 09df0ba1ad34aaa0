/*
 * Runs a three-step optimization animation that shows a score, raises it as each step finishes,
 * then opens ResultActivity and closes itself. initUi takes the score from AgreementStore or draws
 * a new one, keeps it as startScore and calls startProgressTimer; two of the timer's ticks finish
 * steps one and two, and its completion finishes step three. score, startScore and reuseScore are
 * shared by initUi, bumpScore and onResume, while the stored clear_opt_score and clear_opt_time
 * decide on the next entry whether the score is reused.
 */
package com.alnovik.feeeeq.battery

import org.jetbrains.anko.internals.AnkoInternals
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import cleaner.core.data.store.AgreementStore
import app.utils.view.ClickUtils
import app.common.ui.helper.ImmersiveBarHelper
import com.alnovik.feeeeq.aassss.BaseActivity
import com.ui.widget.text.CountUpTextView
import com.tj.clear.zzwjglds.R
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * 名称：系统优化进度页
 * 用途：模拟系统优化的动画过程
 */
class OptimizeProgressActivity : BaseActivity() {

    /**
     * The running progress subscription; onPause disposes it, and onResume restarts only when it
     * finds it disposed.
     */
    private var timer: Disposable? = null
    private var finishing = false

    /** 进度页最终展示的评分 */
    private var score = 0
    /** 评分是否沿用上次缓存值（true 时只做展示，不再累加） */
    private var reuseScore = false
    /** 本次运行开始时的评分，暂停后重新开始时从它重新累加 */
    private var startScore = 0

    override fun getLayoutId(): Int {
        return R.layout.cleaner_jdy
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

        // 十分钟内重复进入则沿用上次评分（不再重新累加），否则重新生成新评分
        val lastOptTime = AgreementStore.getLong("clear_opt_time")
        val nowMillis = System.currentTimeMillis()
        // The window is 600000 ms and the check is on the raw difference, so a stored time later
        // than the current clock also counts as inside it and reuses the stored score.
        if (nowMillis - lastOptTime <= 10 * 60 * 1000L) {
            score = AgreementStore.getInt("clear_opt_score")
            reuseScore = true
        } else {
            score = 65 + Random.nextInt(15) // 重新生成 65~79 之间的评分
            AgreementStore.put("clear_opt_score", score)
            reuseScore = false
        }
        // Taken after the choice above, so it is the score before any bump of this run.
        startScore = score
        findViewById<CountUpTextView>(R.id.tv_opt_score).setDuration(1500L)
        // The count-up animates from 1 to the chosen score over 1.5 s; each bump later replaces
        // the text with the new total.
        findViewById<CountUpTextView>(R.id.tv_opt_score).setNumberRange("1",score.toString())

        startProgressTimer()
    }


    override fun initData() {

    }


    /**
     * Back disposes the timer before leaving, so doOnComplete never stores the time or opens the
     * result page for a cancelled run.
     */
    override fun onBackPressed() {
        if (!finishing) {


            timer?.dispose()
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        timer?.dispose()
    }

    // A run stopped by onPause starts again from its first step and its starting score
    override fun onResume() {
        super.onResume()
        if (timer?.isDisposed == true) {
            // Bumps made before the pause are dropped from score, so the restarted run adds its
            // bumps to startScore instead of stacking on the earlier ones.
            score = startScore
            startProgressTimer()
        }
    }

    /** 重置进度状态并开始计时 */
    fun startProgressTimer() {
        // All three steps return to their in-progress look, which matters because onResume calls
        // this after some steps may already show as done.
        findViewById<TextView>(R.id.tv_progress_name_1).text = "优化中"
        findViewById<TextView>(R.id.tv_progress_name_2).text = "优化中"
        findViewById<TextView>(R.id.tv_progress_name_3).text = "优化中"

        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.GONE

        findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.VISIBLE

        // Count 6 with a 1 s initial delay and 1 s period emits ticks 0 to 5 at seconds 1 to 6,
        // then completes; step one finishes at tick 1 (about 2 s), step two at tick 3 (about 4 s)
        // and step three on completion (about 6 s), while ticks 0, 2, 4 and 5 change nothing.
        timer = Observable.intervalRange(0, 6, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { tick ->
                when (tick) {
                    1L -> {
                        findViewById<TextView>(R.id.tv_progress_name_1).text = "优化完成"

                        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
                        bumpScore()
                    }
                    3L -> {
                        findViewById<TextView>(R.id.tv_progress_name_2).text = "优化完成"

                        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
                        bumpScore()
                    }
                }
            }
            .doOnComplete {
                findViewById<TextView>(R.id.tv_progress_name_3).text = "优化完成"

                findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE


                    // 写回本次优化完成时间与评分，供下次进入判断是否沿用缓存
                    bumpScore()
                    // The time is written only when the run completes. A run cancelled by back
                    // has already stored its bumped score but keeps the old time.
                    AgreementStore.put("clear_opt_time",System.currentTimeMillis())

                    // The stop text is hidden once the run has finished, just before leaving for
                    // the result page.
                    findViewById<TextView>(R.id.tv_stop).visibility = View.GONE
                goToResult()

            }
            .subscribe()
    }

    /** 将评分追加 3~9，写入缓存并实时刷新展示 */
    fun bumpScore() {
        // With a reused score nothing is added or stored, so entering again within ten minutes
        // shows the same value.
        if (reuseScore) return
        // nextInt(7) gives 0 to 6, so each bump adds 3 to 9; three bumps take a new score of 65 to
        // 79 up to between 74 and 106, for example 70 with bumps of 4, 7 and 3 ends at 84.
        score += 3 + Random.nextInt(7) // 每次追加 3~9 分
        AgreementStore.put("clear_opt_score", score)
        // The shown number is replaced directly with the new total.
        findViewById<CountUpTextView>(R.id.tv_opt_score).setText(score.toString())
    }


    fun goToResult(){
    // Passes the value 1 under the key from_statu to ResultActivity; finish follows so this page
    // closes once the result page opens.
    AnkoInternals.internalStartActivity(this, ResultActivity::class.java, arrayOf(Pair("from_statu",1)))
    finishing = false
    timer?.dispose()
    finish()
    }





}
