/*
 * Wires the six home entries to their screens once the layout exists. Rubbish and deep-clean go
 * through requestPermissions with storagePermissions and open only from its callback; the other
 * four open on click.
 */
package com.alnovik.feeeeq.battery

import android.view.View
import app.util.common.requestPermissions
import app.util.common.storagePermissions
import app.utils.view.ClickUtils
import com.alnovik.feeeeq.aassss.BaseFragment
import com.tj.clear.zzwjglds.R
import org.jetbrains.anko.startActivity

/**
 * 首页（清理）：各清理功能的入口；垃圾清理和深度清理先取得存储权限
 */
class HomeFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * Runs after the view exists, since entry looks views up with requireView.
     */
    override fun initView() {
        val activity = requireActivity()
        entry(R.id.tv_home_rubbish) {
            activity.requestPermissions(activity, storagePermissions) { activity.startActivity<RubbishScanActivity>() }
        }
        entry(R.id.tv_home_speed) { activity.startActivity<SpeedUpActivity>() }
        entry(R.id.tv_home_optimize) { activity.startActivity<OptimizeProgressActivity>() }
        entry(R.id.tv_home_battery) { activity.startActivity<BatteryBoostActivity>() }
        entry(R.id.tv_home_wechat) { activity.startActivity<CacheScanActivity>() }
        entry(R.id.tv_home_deep) {
            activity.requestPermissions(activity, storagePermissions) { activity.startActivity<ScanActivity>() }
        }
    }

    override fun initData() {
    }

    private fun entry(id: Int, open: () -> Unit) {
        // requireView throws if the view is gone, so entry may only be called while the view
        // exists.
        ClickUtils.setClickListener(requireView().findViewById<View>(id)) { open() }
    }
}
