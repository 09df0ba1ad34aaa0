/*
 * Lists documents the user can pick for deletion, under a header of six category rows that each
 * open RecycleBinActivity. Loading runs queryDocuments on an io thread, which fills documents from
 * DocumentManager and only completes; that completion, on the main thread, hides the scanning
 * panel and builds the adapter from the list. Taps toggle items in selectedDocuments, up to ten,
 * and each change is pushed to the adapter before the counter and clear button are refreshed. The
 * clear button leads through showPermissionDialog to deleteSelectedFiles, and coming back from a
 * category screen with request code 999 reloads the whole list.
 */
package com.alnovik.feeeeq.battery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.dialog.DeleteConfirmDialog
import app.document.common.Document as DocumentItem
import app.document.common.DocumentRepository as DocumentManager
import app.utils.view.ClickUtils
import app.common.ui.helper.ImmersiveBarHelper
import app.utils.common.core.ToastUtil
import app.util.common.showPermissionDialog

import com.alnovik.feeeeq.aassss.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jkm.adapter.DocumentAdapter
import com.tj.clear.zzwjglds.R

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.startActivityForResult

class DocumentSelectActivity : BaseActivity() {

    /**
     * Holds the running load so onBackPressed and onDestroy can dispose it; each loadDocuments
     * call replaces it.
     */
    private var disposable: Disposable? = null
    /**
     * Assigned only in setupRecyclerView, which first runs once the first load completes.
     */
    private lateinit var adapter: DocumentAdapter
    /**
     * Written on the io thread in queryDocuments and read on the main thread in setupRecyclerView,
     * after completion has moved work there.
     */
    private var documents: List<DocumentItem> = arrayListOf()
    /**
     * Shared with the adapter through setSelectedDocuments; contains and remove here rely on
     * DocumentItem equality.
     */
    private val selectedDocuments = mutableListOf<DocumentItem>()

    companion object {
        private fun onItemClick(activity: DocumentSelectActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val doc = adapter.data[position] as DocumentItem

            // 检查是否超过10个限制
            if (activity.selectedDocuments.size >= 10 && !activity.selectedDocuments.contains(doc)) {
                ToastUtil.show("一次最多删除10个文件")
                return
            }

            // 切换选择状态
            if (activity.selectedDocuments.contains(doc)) {
                activity.selectedDocuments.remove(doc)
            } else {
                activity.selectedDocuments.add(doc)
            }

            activity.adapter?.setSelectedDocuments(activity.selectedDocuments)
            activity.updateSelectionUi()
        }

        private fun queryDocuments(activity: DocumentSelectActivity, emitter: FlowableEmitter<DocumentItem>) {
            // The query runs synchronously and no item is ever emitted; onComplete alone tells the
            // main thread the list is ready.
            activity.documents = DocumentManager.getInstance(activity).getDocuments(0)
            emitter.onComplete()
        }

        private fun showContent(activity: DocumentSelectActivity) {
            activity.findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
            // The adapter and header are built anew on every completed load, so a reload replaces
            // both.
            activity.setupRecyclerView()
        }

        private fun onDeleteConfirmed(activity: DocumentSelectActivity) {
            activity.deleteSelectedFiles()
        }
    }


    override fun initData() {

    }
    /**
     * Sets the status bar over rl_waste, the title and the back and clear listeners before the
     * first load starts.
     */
    override fun initUi(bundle: Bundle?) {
        val rl_waste = findViewById<RelativeLayout>(R.id.rl_waste)
        ImmersiveBarHelper.attach(this, rl_waste)
        ImmersiveBarHelper.setLightStatusBar(this, true)
        findViewById<TextView>(R.id.tv_title).setText("文档")
        ClickUtils.setClickListener(findViewById<ImageView>(R.id.iv_back), object : ClickUtils.OnClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_clear), object : ClickUtils.OnClickListener {
            override fun onClick() {
                // The selected count is passed along; the delete itself runs only inside the
                // callback.
                this@DocumentSelectActivity.showPermissionDialog(selectedDocuments.size) {
                    onDeleteConfirmed(this@DocumentSelectActivity)
                }
            }
        })
        loadDocuments()
    }


    private fun loadDocuments() {
        // The subscription has no item handler; the only work on the main thread is the
        // doOnComplete step.
        disposable = Flowable.create<DocumentItem>({ queryDocuments(this, it) }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                showContent(this)
            }
            .subscribe()
    }

    private fun setupRecyclerView() {
        adapter = DocumentAdapter(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setEmptyView(2131427438)

        val headerView = LayoutInflater.from(this).inflate(2131427392, null)
        val ll_doc = headerView.findViewById<LinearLayout>(2131231074)
        val ll_excel = headerView.findViewById<LinearLayout>(2131231117)
        val ll_ppt = headerView.findViewById<LinearLayout>(2131231093)
        val ll_pdf = headerView.findViewById<LinearLayout>(2131231092)
        val ll_txt = headerView.findViewById<LinearLayout>(2131231113)
        val ll_archive = headerView.findViewById<LinearLayout>(2131231120)

        ClickUtils.setClickListener(ll_doc, object : ClickUtils.OnClickListener {
            override fun onClick() {
                // Request code 999 is matched in onActivityResult to reload the list. file_type
                // runs 1 to 6 across the doc, excel, ppt, pdf, txt and archive rows.
                startActivityForResult<RecycleBinActivity>(999, "file_type" to 1)
            }
        })
        ClickUtils.setClickListener(ll_excel, object : ClickUtils.OnClickListener {
            override fun onClick() {
                startActivityForResult<RecycleBinActivity>(999, "file_type" to 2)
            }
        })
        ClickUtils.setClickListener(ll_ppt, object : ClickUtils.OnClickListener {
            override fun onClick() {
                startActivityForResult<RecycleBinActivity>(999, "file_type" to 3)
            }
        })
        ClickUtils.setClickListener(ll_pdf, object : ClickUtils.OnClickListener {
            override fun onClick() {
                startActivityForResult<RecycleBinActivity>(999, "file_type" to 4)
            }
        })
        ClickUtils.setClickListener(ll_txt, object : ClickUtils.OnClickListener {
            override fun onClick() {
                startActivityForResult<RecycleBinActivity>(999, "file_type" to 5)
            }
        })
        ClickUtils.setClickListener(ll_archive, object : ClickUtils.OnClickListener {
            override fun onClick() {
                startActivityForResult<RecycleBinActivity>(999, "file_type" to 6)
            }
        })

        adapter.addHeaderView(headerView, 0)
        // Fills the list from the latest query, below the header added at index 0.
        adapter.setList(documents)

        adapter.setOnItemClickListener{ adapter, view, posi ->
            onItemClick(this, adapter, view, posi)
        }

        // Brings the counter and clear button in line with whatever selectedDocuments holds when
        // the list is built.
        updateSelectionUi()
    }

    private fun updateSelectionUi() {
        val count = selectedDocuments.size
        // A count of 0 disables the clear button, so the delete path can only start from a
        // non-empty selection.
        if (count > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${count}个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
        }
    }

    private fun deleteSelectedFiles() {
        // Each selected doc is deleted through DocumentManager, and only those for which
        // deleteDocument returns true leave the adapter's data. A doc that fails stays listed but
        // is still dropped from the selection by the clear that follows.
        if (selectedDocuments.isNotEmpty()) {
            selectedDocuments.forEach { doc ->
                if (DocumentManager.getInstance(this).deleteDocument(doc)) {
                    adapter.data.remove(doc)
                }
            }
            selectedDocuments.clear()
            adapter.setSelectedDocuments(selectedDocuments)
            updateSelectionUi()

            // Shown once the loop ends, whatever each file's result was.
            DeleteConfirmDialog(this).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code for request 999 triggers the reload, including a cancelled return.
        if (requestCode == 999) {
            loadDocuments()
        }
    }

    override fun onBackPressed() {
        // Ends a load still in flight before the activity goes away, so its completion cannot
        // build the list afterwards.
        disposable?.dispose()
        super.onBackPressed()
    }

    // Leaving by any other way (finish, recreation) disposes it as well
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun getLayoutId(): Int {
        return 2131427403
    }
}
