/*
 * Lists documents of one type, chosen by the launching intent's "file_type" extra, and lets the
 * user pick up to ten of them for deletion. initUi sets the titles, wires the back and clear
 * buttons and starts loadDocuments. loadDocuments reads the repository on an IO thread, and its
 * completion on the main thread calls showContent, which swaps the scanning view for the list.
 * Taps toggle documents in selectedDocuments, which both the adapter and the count label reflect.
 * Clearing deletes each selected document through the repository, drops the deleted ones from the
 * adapter and empties the selection.
 */
package com.alnovik.feeeeq.battery

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.dialog.DeleteConfirmDialog
import app.util.common.showPermissionDialog
import app.document.common.Document
import app.document.common.DocumentRepository
import app.common.ui.helper.ImmersiveBarHelper
import app.utils.common.core.ToastUtil
import app.utils.view.ClickUtils

import com.alnovik.feeeeq.aassss.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jkm.adapter.DocumentAdapter
import com.tj.clear.zzwjglds.R

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RecycleBinActivity : BaseActivity() {

    /**
     * Set from the intent in initUi; loadDocuments falls back to 0 while it is still null.
     */
    var fileType: Int? = null
    private var adapter: DocumentAdapter? = null
    private var disposable: Disposable? = null
    /**
     * Filled by loadDocuments on a background thread and handed to the adapter only after that
     * load completes.
     */
    private var documents: List<Document> = mutableListOf()
    /**
     * Shared with the adapter so it can mark picked rows; the click handler keeps it at 10 entries
     * or fewer.
     */
    private var selectedDocuments: MutableList<Document> = mutableListOf()



    /**
     * 加载文档
     */
    fun loadDocuments() {
        // The emitter sends no items, only completion, so work after the read happens solely
        // through doOnComplete, on the main thread.
        disposable = Flowable.create<Any>({ emitter ->

            documents = DocumentRepository.getInstance(this).getDocuments(fileType?:0)
            emitter.onComplete()
        }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { showContent() }.subscribe()
    }

    override fun initUi(savedInstanceState: Bundle?) {
        // 沉浸式状态栏适配
        ImmersiveBarHelper.attach(this, findViewById<RelativeLayout>(R.id.rl_waste))
        ImmersiveBarHelper.setLightStatusBar(this, true)
        // Defaults to 1, the DOC titles, when the extra is missing.
        fileType = intent?.getIntExtra("file_type", 1)
        // Values outside 1 to 6 leave both titles as the layout defines them.
        when (fileType) {
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = "DOC";
                findViewById<TextView>(R.id.tv_docu_title).text = "所有DOC";
            }

            2 -> {
                findViewById<TextView>(R.id.tv_title).text = "XLS";
                findViewById<TextView>(R.id.tv_docu_title).text = "所有XLS";
            }

            3 -> {
                findViewById<TextView>(R.id.tv_title).text = "PPT";
                findViewById<TextView>(R.id.tv_docu_title).text = "所有PPT";
            }

            4 -> {
                findViewById<TextView>(R.id.tv_title).text = "PDF";
                findViewById<TextView>(R.id.tv_docu_title).text = "所有PDF";
            }

            5 -> {
                findViewById<TextView>(R.id.tv_title).text = "TXT";
                findViewById<TextView>(R.id.tv_docu_title).text = "所有TXT";
            }

            6 -> {
                findViewById<TextView>(R.id.tv_title).text = "ZIP";
                findViewById<TextView>(R.id.tv_docu_title).text = "所有ZIP";
            }
        }
        ClickUtils.setClickListener(findViewById<View>(R.id.iv_back)) { onBackPressed() }
        ClickUtils.setClickListener(findViewById<View>(R.id.tv_clear)) {
            // Deletion only happens inside this callback.
            showPermissionDialog(selectedDocuments.size) {
                deleteSelectedFiles()
            }
        }
        loadDocuments()
    }

    override fun initData() { }

    override fun onBackPressed() {
        // Stops a load still in progress so its completion does not touch the views after leaving.
        if (disposable != null) disposable!!.dispose()
        super.onBackPressed()
    }

    // Leaving by any other way (finish, recreation) disposes it as well
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    private fun showContent() {
        (findViewById<View>(R.id.rl_scaning) as RelativeLayout).visibility = View.GONE
        (findViewById<View>(R.id.ll_content) as LinearLayout).visibility = View.VISIBLE

        // Runs only after the load completes, so the adapter receives the filled list.
        setupRecyclerView()
    }
    
    private fun setupRecyclerView() {
        // Initialize adapter
        adapter = DocumentAdapter(this)
        (findViewById<View>(R.id.recycler_view) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findViewById<View>(R.id.recycler_view) as RecyclerView).adapter = adapter
        adapter!!.setEmptyView(R.layout.board_empty_view)
        adapter!!.setList(documents)

        adapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val document = baseAdapter.data[position] as Document

                // Example: with 10 selected, tapping an 11th document shows the toast and changes
                // nothing, while tapping one of the selected 10 passes this check and is removed
                // below.
                if (selectedDocuments.size >= 10 && !selectedDocuments.contains(document)) {
                    ToastUtil.show("一次最多删除10个文件")
                    return
                }
                if (selectedDocuments.contains(document)) {
                    selectedDocuments.remove(document)
                } else {
                    selectedDocuments.add(document)
                }
                adapter?.setSelectedDocuments(selectedDocuments)
                updateSelectionUi()
            }
        })

        // Starts the label at zero with the clear button disabled before any tap.
        updateSelectionUi()
    }

    private fun updateSelectionUi() {
        val count = selectedDocuments.size
        // The clear button is enabled only when at least one document is picked.
        if (count <= 0) {
            (findViewById<View>(R.id.tv_select_count) as TextView).text = "已选择0个"
            (findViewById<View>(R.id.tv_clear) as TextView).isEnabled = false
        } else {
            (findViewById<View>(R.id.tv_select_count) as TextView).text = "已选择" + count + "个"
            (findViewById<View>(R.id.tv_clear) as TextView).isEnabled = true
        }
    }

    private fun deleteSelectedFiles() {

            if (selectedDocuments.isNotEmpty()) {
                for (document in selectedDocuments) {
                    val success =
                        DocumentRepository.getInstance(this).deleteDocument(document)
                    // Only documents the repository reports as deleted leave the list; the others
                    // stay visible.
                    if (success) {
                        adapter?.data?.remove(document)
                    }
                }

                // The selection is emptied even for documents whose deletion failed, so they must
                // be picked again.
                selectedDocuments.clear()
                adapter?.setSelectedDocuments(selectedDocuments)
                updateSelectionUi()
                // Shown after the loop, whatever the individual results were.
                val dialog = DeleteConfirmDialog(this)
                dialog.show()
            }

    }
    
    override fun getLayoutId(): Int {
        return R.layout.activity_recycle_bin
    }
}
