/*
 * Scans for APK files off the main thread, lists them for selection, and deletes the chosen ones
 * through a callback given to showPermissionDialog. initUi wires the back and clear buttons, then
 * calls loadFiles. loadApkFiles fills the shared files field on an IO thread and completes the
 * Flowable, and that completion, delivered on the main thread, hides the scanning view and builds
 * the list. Selection lives in each ApkFile's isSelected flag inside the adapter's data, and
 * updateSelectionCount rebuilds the label and clear-button state from it after every change. The
 * subscription is kept in disposable so that leaving the screen disposes it.
 */
package com.alnovik.feeeeq.battery

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jkm.adapter.ApkListAdapter
import com.tj.clear.zzwjglds.R
import com.alnovik.feeeeq.aassss.BaseActivity
import app.common.ui.helper.ImmersiveBarHelper
import app.utils.common.core.ToastUtil
import app.utils.view.ClickUtils
import core.data.file.ApkFile
import core.data.file.FileRepository
import app.util.common.showPermissionDialog
import app.ui.dialog.DeleteConfirmDialog
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ApkCleanActivity : BaseActivity() {
    /**
     * Written by loadApkFiles on an IO thread and read by setupRecyclerView on the main thread,
     * only after the Flowable has completed.
     */
    private var files: List<ApkFile> = ArrayList()
    private var adapter: ApkListAdapter? = null
    /**
     * Kept so that onBackPressed and onDestroy can dispose a scan that is still running.
     */
    private var disposable: Disposable? = null

    override fun getLayoutId(): Int {
        // layout resource of this screen
        return 2131427407
    }

    override fun setupStatusBar() {
    }

    override fun initData() {
    }

    override fun initUi(bundle: Bundle?) {
        ImmersiveBarHelper.attach(this, findViewById<RelativeLayout>(R.id.rl_waste))
        ImmersiveBarHelper.setLightStatusBar(this, true)

        ClickUtils.setClickListener(findViewById<RelativeLayout>(R.id.rl_waste), object : ClickUtils.OnClickListener {
            override fun onClick() {
                this@ApkCleanActivity.onBackPressed()
            }
        })

        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_clear), object : ClickUtils.OnClickListener {
            override fun onClick() {
                // The selection is taken once here and deleted when the dialog is confirmed
                val selected = adapter?.data?.filter { it.isSelected }

                this@ApkCleanActivity.showPermissionDialog(
                    selected?.size ?: 0
                ) {
                    deleteFiles(selected)
                }
            }
        })
        // The scan starts only after both listeners are set, so the clear button can be tapped
        // before any list exists.
        loadFiles()
    }

    /**
     * Dispose any running Rx subscription before leaving.
     */
    override fun onBackPressed() {
        disposable?.dispose()
        super.onBackPressed()
    }

    // Leaving by any other way (finish, recreation) disposes it as well
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    /**
     * Configure the RecyclerView and adapter, then register a click listener that toggles selection.
     */
    fun setupRecyclerView() {
        adapter = ApkListAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // layout resource shown when the list is empty
        adapter!!.setEmptyView(2131427438)
        adapter!!.setList(files)
        // The lambda's adapter parameter shadows the field, so the field is reached through
        // this@ApkCleanActivity. Selection is capped at 10 files at a time.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            run {
                val file = adapter.data[position] as ApkFile
                // 获取已选择文件的数量
                val selectedCount = this@ApkCleanActivity.adapter?.data?.filter { it.isSelected }?.size ?: 0

                // 如果已选择文件大于等于10个且当前文件未被选择，则显示提示
                if (selectedCount >= 10 && !file.isSelected) {
                    ToastUtil.show("一次最多删除10个文件")
                } else {
                    // 正常处理选择/取消选择
                    file.isSelected = !file.isSelected
                    adapter.notifyItemChanged(position)
                    updateSelectionCount()
                }
            }

        }
        updateSelectionCount()
    }

    fun updateSelectionCount() {
        // This is null before setupRecyclerView has created the adapter, and it is handled like
        // zero.
        val selectedApks = adapter?.data?.filter { it.isSelected }?.size

        if (selectedApks != null && selectedApks > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${selectedApks}个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
            findViewById<TextView>(R.id.tv_clear).setTextColor(this.getResources().getColor(2131034161))
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
            findViewById<TextView>(R.id.tv_clear).setTextColor(this.getResources().getColor(2131034179))
        }
    }

    private fun deleteFiles(selected: List<ApkFile>?) {
        // A null or empty selection changes nothing and shows no dialog.
        if (!selected.isNullOrEmpty()) {
            selected.forEach {
                // A file leaves the list only when the repository reports it as deleted. A file
                // that fails to delete stays in the list and stays selected.
                if (FileRepository.getInstance(this).deleteFile(it)) {
                    adapter?.data?.remove(it)
                }
            }
            // The whole list is refreshed because several positions may have been removed.
            adapter?.notifyDataSetChanged()
            updateSelectionCount()
            DeleteConfirmDialog(this).show()
        }
    }

    /**
     * Load APK files using a Flowable on IO scheduler and display them on the main thread.
     */
    fun loadFiles() {
        // No items are ever emitted, and only completion matters: doOnComplete on the main thread
        // triggers showFileList.
        disposable = Flowable.create<ApkFile>(
            { emitter -> loadApkFiles(emitter) },
            BackpressureStrategy.ERROR
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { showFileList() }
            .subscribe()
    }

    /**
     * Query the file repository for APK files and emit completion.
     */
    private fun loadApkFiles(emitter: FlowableEmitter<ApkFile>) {
        // 1 is the APK file type
        files = FileRepository.getInstance(this)
            .getFilesByType(1)
        // Completion is the only signal. It tells the main thread that files now holds the scan
        // result.
        emitter.onComplete()
    }

    /**
     * Show the file list UI and configure the adapter.
     */
    private fun showFileList() {
        findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
        // This runs after each completed scan, and that is the point where the adapter is created
        // from files.
        setupRecyclerView()
    }
}
