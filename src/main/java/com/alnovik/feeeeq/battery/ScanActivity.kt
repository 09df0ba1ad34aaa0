/*
 * Shows a staged scan screen. On creation it reports how much of the data partition is used, then
 * plays a timed three-step progress sequence. Once that completes, it unlocks three category rows
 * that open the cleaning screens. startScan emits step numbers from an io thread, one second
 * apart, and delivers them on the main thread to updateScanProgress, which marks each step done.
 * Completion runs showScanComplete, which enables the rows and only then binds their clicks
 * through bindCategoryClicks. The scanSubscription field is shared by startScan and both exit
 * paths, which dispose it so no further steps update the views.
 */
package com.alnovik.feeeeq.battery

import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import app.common.ui.helper.ImmersiveBarHelper
import app.utils.view.ClickUtils

import com.alnovik.feeeeq.aassss.BaseActivity
import cleaner.core.data.store.AgreementStore
import com.ui.widget.text.CountUpTextView
import com.tj.clear.zzwjglds.R

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat

import org.jetbrains.anko.startActivity

class ScanActivity : BaseActivity() {
    /**
     * Held so that back navigation and onDestroy can cancel the running sequence; it is null until
     * startScan assigns it.
     */
    var scanSubscription: Disposable? = null//订阅
    override fun getLayoutId(): Int {
        return 2131427402
    }

    override fun initUi(savedInstanceState: Bundle?) {
        ImmersiveBarHelper.attach(this, findViewById(R.id.rl_waste))
        ImmersiveBarHelper.setLightStatusBar(this, false)
        // Writes true under two AgreementStore keys each time this screen is created.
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
        // The rows start disabled and have no handlers; showScanComplete enables them and binds
        // their clicks.
        findViewById<LinearLayout>(R.id.ll_azb).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_sptp).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_ypwj).isEnabled = false
        val allMem = getTotalMemory() * 1.0f

        // Both figures come from StatFs on the data directory, so they describe storage, and GB
        // here means 1024^3 bytes.
        val usedGb = (getTotalMemory() - getAvailableMemory()) * 1.0f / (1024 * 1024 * 1024)
        // Used share as a whole percent, truncated by toInt: 48 GiB used of 64 GiB gives 0.75 *
        // 100 = 75.
        findViewById<CountUpTextView>(R.id.tv_opt_score).setText((((getTotalMemory() - getAvailableMemory()) * 1.0f / getTotalMemory() * 1.0F) * 100).toInt().toString())
        // DecimalFormat("#.0") always keeps one decimal but drops a zero integer part, so 48 GiB
        // shows as 48.0 and half a GiB as .5.
        findViewById<TextView>(R.id.tv_av_tot_memory).text =
            "已用/共：" + DecimalFormat("#.0").format(usedGb) + "GB/" + DecimalFormat("#.0").format(allMem / (1024 * 1024 * 1024)) + "GB"
        startScan()
    }

    override fun initData() {
    }

    override fun onBackPressed() {
        // Disposing before leaving stops the pending steps from touching views of a finishing
        // screen.
        if (scanSubscription != null) {
            scanSubscription!!.dispose()
        }
        super.onBackPressed()
    }

    // Leaving by any other way (finish, recreation) disposes it as well
    override fun onDestroy() {
        super.onDestroy()
        scanSubscription?.dispose()
    }

    fun startScan() {
        //创建一个被观察者
        scanSubscription = (Flowable.create(
            FlowableOnSubscribe<Int> { emitter ->
                //第一步
                emitter.onNext(0)
                // The empty catches let an interrupted sleep pass, so emission goes on with the
                // next step.
                try {
                    Thread.sleep(1000)
                } catch (e: Exception) {
                }

                //第二步
                emitter.onNext(1)
                try {
                    Thread.sleep(1000)
                } catch (e: Exception) {
                }

                //第三步
                emitter.onNext(2)
                try {
                    Thread.sleep(1000)
                } catch (e: Exception) {
                }

                //完成
                emitter.onNext(3)
                try {
                    // Keeps 50 ms between step 3's marks and the completion reset that onComplete
                    // triggers.
                    Thread.sleep(50)
                } catch (e: Exception) {
                }

                emitter.onComplete()
            },
            BackpressureStrategy.ERROR
        )
            .subscribeOn(Schedulers.io())//生产者所在线程
            .observeOn(AndroidSchedulers.mainThread())//消费者所在线程
            .doOnNext { step ->
                updateScanProgress(step)
            }
            .doOnComplete(Action { showScanComplete() })
            .subscribe())

    }

    private fun updateScanProgress(step: Int?) {
        // Step 0, sent first, matches no branch, so the first second of the sequence changes
        // nothing. Each of steps 1 to 3 swaps its row's spinner and arrow for a completion icon
        // and label.
        when (step) {
            1 -> {
                findViewById<TextView>(R.id.tv_progress_name_1).text = "扫描完成"
                findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_next_1).visibility = View.GONE
            }
            2 -> {
                findViewById<TextView>(R.id.tv_progress_name_2).text = "扫描完成"
                findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_next_2).visibility = View.GONE
            }
            3 -> {
                findViewById<TextView>(R.id.tv_progress_name_3).text = "扫描完成"
                findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_next_3).visibility = View.GONE
            }
        }

    }

    /**
     * Reverses the per-step icons: checks are hidden and arrows are shown again. Then the rows are
     * enabled and given handlers, so they react only after the sequence ends.
     */
    private fun showScanComplete() {
        findViewById<TextView>(R.id.tv_scan_state).text = "扫描完成"
        findViewById<TextView>(R.id.tv_stop).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_next_1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_next_2).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_next_3).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_azb).isEnabled = true
        findViewById<LinearLayout>(R.id.ll_sptp).isEnabled = true
        findViewById<LinearLayout>(R.id.ll_ypwj).isEnabled = true
        bindCategoryClicks()
    }

    fun getTotalMemory(): Long {
        val file = Environment.getDataDirectory()
        val stat = StatFs(file.path)
        val blockSize = stat.blockSize.toLong()
        // blockSize is widened to Long first, so the product with the Int block count is computed
        // as Long and does not overflow on large partitions.
        return stat.blockCount * blockSize
    }

    /**
     * 获取可用内存
     */
    fun getAvailableMemory(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        val availableBlocks = stat.availableBlocks.toLong()
        // Counts only blocks available to the app, then scales them to bytes as Long, like
        // getTotalMemory.
        return availableBlocks * blockSize
    }

    fun bindCategoryClicks() {
        ClickUtils.setClickListener(findViewById(R.id.ll_azb), object : ClickUtils.OnClickListener {
            override fun onClick() {
                startActivity<ApkCleanActivity>()
            }
        })

        ClickUtils.setClickListener(findViewById(R.id.ll_sptp), object : ClickUtils.OnClickListener {
            override fun onClick() {
                // Passes file_type = 1 as an intent extra through anko's startActivity; the other
                // two rows pass no extras.
                startActivity<WasteCleanActivity>("file_type" to 1)
            }
        })
        ClickUtils.setClickListener(findViewById(R.id.ll_ypwj), object : ClickUtils.OnClickListener {
            override fun onClick() {
                startActivity<MediaCleanActivity>()
            }
        })
    }
}
