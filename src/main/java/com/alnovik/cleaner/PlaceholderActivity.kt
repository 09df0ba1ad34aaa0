/*
 * A screen with only the activity_placeholder layout; its UI and data setup hooks from
 * BaseActivity do nothing.
 */
package com.alnovik.cleaner

import android.os.Bundle
import com.alnovik.feeeeq.aassss.BaseActivity
import com.tj.clear.zzwjglds.R

class PlaceholderActivity : BaseActivity() {


    override fun initUi(bundle: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_placeholder
    }

    override fun initData() {

    }
}
