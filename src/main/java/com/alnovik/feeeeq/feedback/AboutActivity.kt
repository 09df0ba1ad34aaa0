/*
 * Fills the title, version and back button in initUi; initData has nothing to load.
 */
package com.alnovik.feeeeq.feedback

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import app.common.ui.helper.ImmersiveBarHelper
import common.util.android.tools.AppInfoUtil

import com.alnovik.feeeeq.aassss.BaseActivity
import com.tj.clear.zzwjglds.R

/**
 * 关于我们: the app's icon, name and version.
 */
class AboutActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_about

    override fun initUi(savedInstanceState: Bundle?) {
        // Pads the top bar so it sits below the status bar.
        ImmersiveBarHelper.attach(this, findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // A version name of 1.2 shows as "V 1.2".
        findViewById<TextView>(R.id.tv_version).text = "V " + AppInfoUtil.getVersionName()
    }

    override fun initData() {
    }
}
