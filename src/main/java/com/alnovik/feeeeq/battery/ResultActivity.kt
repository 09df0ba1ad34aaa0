/*
 * Shows the finish screen after an operation. The title is chosen from the "from_statu" intent
 * extra, the back icon closes the screen, and three entries each open a follow-up screen after a
 * storage permission request. Views are fetched through getCachedView, which works because
 * BaseActivity sets activity_result as the content view before initUi runs.
 */
package com.alnovik.feeeeq.battery

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.common.requestPermissions
import app.util.common.storagePermissions
import app.utils.view.ClickUtils
import app.common.ui.helper.ImmersiveBarHelper
import com.alnovik.feeeeq.aassss.BaseActivity
import com.tj.clear.zzwjglds.R
import org.jetbrains.anko.startActivity

class ResultActivity : BaseActivity(){

    val viewCache: MutableMap<Int, View> = mutableMapOf()


    override fun initUi(savedInstanceState: Bundle?) {
        ImmersiveBarHelper.attach(this, getCachedView(R.id.rl_com_title) as RelativeLayout)
        ImmersiveBarHelper.setLightStatusBar(this, false)

        // A missing extra counts as 1. The branches cover 1, 2, 3 and 5, so 4 or any other value,
        // for example 7, gets the else title.
        val fromType = intent.getIntExtra("from_statu", 1)
        when(fromType) {
            1 -> {
                (getCachedView(R.id.tv_common_title) as TextView).setText("手机优化完成")
            }
            2 -> {
                (getCachedView(R.id.tv_common_title) as TextView).setText("清理垃圾完成")
            }
            3 -> {
                (getCachedView(R.id.tv_common_title) as TextView).setText("手机加速完成")
            }

            5 -> {
                (getCachedView(R.id.tv_common_title) as TextView).setText("微信专清完成")
            }

            else -> {
                (getCachedView(R.id.tv_common_title) as TextView).setText("电池修复完成")
            }
        }

        (getCachedView(R.id.iv_com_back) as ImageView).setOnClickListener(this::onBackClicked)

        // Each entry opens its screen only through requestPermissions with the storage
        // permissions.
        ClickUtils.setClickListener(getCachedView(R.id.ll_sdql) as LinearLayout, object : ClickUtils.OnClickListener {
            override fun onClick() {
                this@ResultActivity.requestPermissions(this@ResultActivity, storagePermissions) {
                    // This entry finishes the result screen after starting ScanActivity, so
                    // pressing back skips it. The two WasteCleanActivity entries below leave it on
                    // the stack.
                    startActivity<ScanActivity>()
                    finish()
                }
            }
        })

        ClickUtils.setClickListener(getCachedView(R.id.ll_dspzq) as LinearLayout, object : ClickUtils.OnClickListener {
            override fun onClick() {
                this@ResultActivity.requestPermissions(this@ResultActivity, storagePermissions) {
                    // The two WasteCleanActivity entries differ only in the file_type extra: 3
                    // here and 2 in the next entry.
                    startActivity<WasteCleanActivity>("file_type" to 3)
                }
            }
        })

        ClickUtils.setClickListener(getCachedView(R.id.ll_tpzq) as LinearLayout, object : ClickUtils.OnClickListener {
            override fun onClick() {
                this@ResultActivity.requestPermissions(this@ResultActivity, storagePermissions) {
                    startActivity<WasteCleanActivity>("file_type" to 2)
                }
            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_result
    }

    override fun initData() {

    }

    private fun onBackClicked(view:View) {
        finish()
    }

    /**
     * 通用缓存 View 查找器，找不到时返回 null
     */
    fun getCachedView(viewId: Int): View? {
        // On a hit the stored view is returned. On a miss findViewById is called and only a
        // non-null result is cached, so an id that is not found is searched again on every call.
        // Nothing here clears the map.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }
    
}
