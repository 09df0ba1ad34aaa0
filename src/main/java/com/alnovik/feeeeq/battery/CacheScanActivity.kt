/*
 * Shows a cache scan for the screen that hands off to WeChatClearActivity, or skips straight to
 * ResultActivity with from_statu 5 when the last run was under five minutes ago. Otherwise initUi
 * fills four cache sizes with random values, starts the oval animations and queues a handler
 * message. The handler calls update, which slides the background and counts tv_wc_size up to
 * CacheCleaner's total in MB. When the count ends, showCacheAndNext fills in the rows and replaces
 * this screen with WeChatClearActivity.
 */
package com.alnovik.feeeeq.battery

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cleaner.core.data.store.AgreementStore
import common.core.util.helper.MathUtil
import common.core.util.helper.OvalAnimator
import common.format.size.InfoFormatter
import common.cache.util.CacheCleaner

import com.alnovik.feeeeq.aassss.BaseActivity
import com.ui.widget.text.CountUpTextView
import com.event.message.EventMessage
import com.tj.clear.zzwjglds.R
import com.umeng.analytics.MobclickAgent

import java.util.Date

import org.greenrobot.eventbus.EventBus

class CacheScanActivity : BaseActivity() {

    /**
     * Every message runs update, whatever the message holds; postUpdate is the only sender, so
     * update runs once per scan.
     */
    private val handler = object : android.os.Handler() {
        override fun handleMessage(msg: android.os.Message) {
            update()
        }
    }

    /**
     * The four sizes are in bytes and are set only in initUi; showCacheAndNext formats them for
     * tv_cache, tv_cache_two, tv_cache_3 and tv_cache_4.
     */
    private var cacheSize1 = 0L
    private var cacheSize2 = 0L
    private var cacheSize3 = 0L
    private var cacheSize4 = 0L

    /**
     * sendMessage only queues the message, so update runs after initUi has assigned the four cache
     * sizes below it.
     */
    fun postUpdate() {
        val msg = android.os.Message()
        msg.obj = 1
        handler.sendMessage(msg)
    }

    private fun update() {
        // Moves the image from one own width to the left back to its place, with no vertical
        // movement; fillAfter keeps it at the end position.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, -1f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
        )
        animation.duration = 3000
        animation.fillAfter = true
        findViewById<ImageView>(R.id.iv_yy_bg).startAnimation(animation)
        MathUtil.divide(
            MathUtil.divide(
                (cacheSize2 + cacheSize1 + cacheSize3 + cacheSize4).toDouble(),
                1024.0
            ), 1024.0
        )
        findViewById<CountUpTextView>(R.id.tv_wc_size).setDuration(3000)
        findViewById<CountUpTextView>(R.id.tv_wc_size)
            .setNumberString("" + CacheCleaner.getInstance().getTotalCacheMb())
        // The count-up ends after the three-second duration set above, and that end is what moves
        // the flow on to showCacheAndNext.
        findViewById<CountUpTextView>(R.id.tv_wc_size).setOnEndLisenter {
            showCacheAndNext()
        }
    }

    private fun showCacheAndNext() {
        // The count can end after the back control has already finished the activity, and this
        // check stops a second launch of WeChatClearActivity.
        if (this@CacheScanActivity.isFinishing) {
            return
        }
        this@CacheScanActivity.findViewById<LinearLayout>(R.id.ll_total_cache)
            .setVisibility(View.VISIBLE)
        this@CacheScanActivity.findViewById<LinearLayout>(R.id.ll_total_cache_one)
            .setVisibility(View.VISIBLE)
        this@CacheScanActivity.findViewById<LinearLayout>(R.id.ll_total_cache_two)
            .setVisibility(View.VISIBLE)
        this@CacheScanActivity.findViewById<LinearLayout>(R.id.ll_total_cache_3)
            .setVisibility(View.VISIBLE)
        this@CacheScanActivity.findViewById<LinearLayout>(R.id.ll_total_cache_4)
            .setVisibility(View.VISIBLE)
        this@CacheScanActivity.findViewById<ImageView>(R.id.iv_oval).setVisibility(View.INVISIBLE)
        this@CacheScanActivity.findViewById<ImageView>(R.id.iv_oval_one)
            .setVisibility(View.INVISIBLE)
        this@CacheScanActivity.findViewById<ImageView>(R.id.iv_oval_two)
            .setVisibility(View.INVISIBLE)
        this@CacheScanActivity.findViewById<ImageView>(R.id.iv_oval_3).setVisibility(View.INVISIBLE)
        this@CacheScanActivity.findViewById<ImageView>(R.id.iv_oval_4).setVisibility(View.INVISIBLE)
        // The total comes from CacheCleaner in whole MB, not from the four random sizes, so it
        // need not equal their sum.
        findViewById<TextView>(R.id.tv_total_cache).text =
            CacheCleaner.getInstance().getTotalCacheMb().toString() + "M"
        findViewById<TextView>(R.id.tv_cache).text = InfoFormatter.formetFileSize(cacheSize1)

        findViewById<TextView>(R.id.tv_cache_two).text = InfoFormatter.formetFileSize(cacheSize2)
        findViewById<TextView>(R.id.tv_cache_3).text =
            InfoFormatter.formetFileSize(cacheSize3)
        findViewById<TextView>(R.id.tv_cache_4).text =
            InfoFormatter.formetFileSize(cacheSize4)
        // Starting the next screen before finish leaves this one out of the back stack.
        startActivity(Intent(this@CacheScanActivity, WeChatClearActivity::class.java))
        finish()
    }


    override fun initUi(savedInstanceState: Bundle?) {
         MobclickAgent.onEvent(this, "paqlds_wxzq")
        AgreementStore.put("isFirst", true)
        AgreementStore.put("isFirst1", true)
        AgreementStore.put("isFirst2", true)

        // Compares the time since wx_time with 5 × 60 × 1000 = 300,000 ms; a stored time of
        // 200,000 ms ago takes this branch.
        if (Date().time - AgreementStore
                .getLong("wx_time") < 5 * 60 * 1000
        ) {
            val intent = Intent(this, ResultActivity::class.java)
            intent.putExtra("from_statu", 5)
            startActivity(intent)
            finish()
        } else {
            postUpdate()
            // Math.random() is in [0, 1), so each size is in [10 MiB, 15 MiB) of bytes; 0.5 gives
            // 10,485,760 + 2,621,440 = 13,107,200 bytes.
            cacheSize1 = 10 * 1024 * 1024 + (Math.random() * 5 * 1024 * 1024).toLong()
            cacheSize2 = 10 * 1024 * 1024 + (Math.random() * 5 * 1024 * 1024).toLong()
            cacheSize3 = 10 * 1024 * 1024 + (Math.random() * 5 * 1024 * 1024).toLong()
            cacheSize4 = 10 * 1024 * 1024 + (Math.random() * 5 * 1024 * 1024).toLong()

            OvalAnimator.start(findViewById<View>(R.id.iv_oval) as ImageView)
            OvalAnimator.start(findViewById<View>(R.id.iv_oval_one) as ImageView)
            OvalAnimator.start(findViewById<View>(R.id.iv_oval_two) as ImageView)
            OvalAnimator.start(findViewById<View>(R.id.iv_oval_3) as ImageView)
            OvalAnimator.start(findViewById<View>(R.id.iv_oval_4) as ImageView)

            findViewById<RelativeLayout>(R.id.rl_deep_back)
                .setOnClickListener { view -> onBackClicked(view) }
            findViewById<TextView>(R.id.tv_start_clear).setOnClickListener { view -> onStartClearClicked(view) }
        }


    }

    private fun onStartClearClicked(view: View) {
        startActivity(Intent(this, WeChatClearActivity::class.java))
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.ccbvv_a
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Down and up events for the back key are both consumed, so the system back never runs;
     * rl_deep_back and tv_start_clear are the only ways out.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a queued update so it cannot touch views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(EventMessage.getInstance("show"))
    }


    /**
     * Stamps the time that the five-minute check in initUi compares with on a later opening.
     */
    override fun initData() {
        AgreementStore.put("wx_time", Date().time)
        EventBus.getDefault().post(EventMessage.getInstance("notifi"))

    }

}
