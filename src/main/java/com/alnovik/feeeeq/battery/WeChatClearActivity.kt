/*
 * Counts natv down from CacheCleaner's total cache in MB to zero over three seconds. When the
 * count ends, it replaces this screen with ResultActivity carrying from_statu 5. Back key events
 * are consumed, so only the end of the count leaves.
 */
package com.alnovik.feeeeq.battery

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import app.common.ui.helper.ImmersiveBarHelper
import common.cache.util.CacheCleaner

import com.alnovik.feeeeq.aassss.BaseActivity
import com.bumptech.glide.Glide
import com.ui.widget.text.CountUpTextView
import com.tj.clear.zzwjglds.R

class WeChatClearActivity : BaseActivity(){

    override fun getLayoutId(): Int {
        return R.layout.ccbwv_a
    }

    override fun initData() {

    }

    override fun initUi(savedInstanceState: Bundle?) {
        ImmersiveBarHelper.attach(this, findViewById(R.id.rl_we_chat_clear))
        findViewById<CountUpTextView>(R.id.natv).setDuration(3000)
        findViewById<CountUpTextView>(R.id.natv).setNumberRange("${CacheCleaner.getInstance().getTotalCacheMb()}","0")
        findViewById<CountUpTextView>(R.id.natv).setOnEndLisenter {
            // The count can end after the activity is already finishing, and this check stops
            // ResultActivity from opening then.
            if (this@WeChatClearActivity.isFinishing) {
                return@setOnEndLisenter
            }
            intent = Intent(this@WeChatClearActivity, ResultActivity::class.java)
            intent.putExtra("from_statu", 5)
            startActivity(intent)
            finish()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Pauses the Glide requests tied to this activity once it is finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        Glide.with(this).pauseRequests()
    }

}
