/*
 * Shows a grid of media items taken from MediaRepository, lets the user select up to ten of them,
 * and deletes the chosen ones after a dialog. initUi reads the file type from the intent, wires
 * the back and clear buttons, and then calls loadData. loadData fills items on an IO thread; when
 * it completes on the main thread, it swaps the scanning layout for the content and builds the
 * RecyclerView. Selection state lives on each MediaItem, and updateSelectCount recounts it after
 * every toggle or deletion. The Disposable from loadData is released on back press and in
 * onDestroy.
 */
package com.alnovik.feeeeq.battery

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.DeleteConfirmDialog
import app.data.common.MediaRepository
import common.media.data.MediaItem
import app.util.common.showPermissionDialog
import app.common.ui.helper.ImmersiveBarHelper
import app.utils.common.core.ToastUtil
import app.utils.view.ClickUtils
import com.alnovik.feeeeq.aassss.BaseActivity
import cleaner.core.data.store.AgreementStore
import com.jkm.adapter.WasteAdapter
import com.tj.clear.zzwjglds.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

@Suppress("DEPRECATION")
class WasteCleanActivity : BaseActivity() {
    
    /**
     * Stays null until loadData completes, so any earlier null-safe access gives an empty
     * selection.
     */
    private var adapter: WasteAdapter? = null
    /**
     * Filled off the main thread by loadData, then handed to the adapter in initRecyclerView.
     */
    private val items = mutableListOf<MediaItem>()
    /**
     * In loadData, 1 loads videos and photos, 2 loads photos only, and 3 loads videos only.
     */
    var fileType: Int? = null
    
    private var disposable: Disposable? = null

    override fun getLayoutId(): Int = 2131427414
    
    override fun initUi(savedInstanceState: Bundle?) {
        (findViewById<RelativeLayout>(R.id.rl_waste)).let { ImmersiveBarHelper.attach(this, it) }
        ImmersiveBarHelper.setLightStatusBar(this, true)

        // These three flags are set to true every time the screen is initialised.
        AgreementStore.put("isFirst",true)
        AgreementStore.put("isFirst1",true)
        AgreementStore.put("isFirst2",true)
        
        // 从Intent获取文件类型
        fileType = intent?.getIntExtra("file_type", 1)
        // A missing extra gives 1. Any value outside 1 to 3 leaves the title unchanged and loads
        // nothing, so the grid shows its empty view.
        when (fileType) {
            1 -> findViewById<TextView>(R.id.tv_title).text = "视频、图片专清"
            2 -> findViewById<TextView>(R.id.tv_title).text = "图片专清"
            3 -> findViewById<TextView>(R.id.tv_title).text = "短视频专清"
        }
        
        // 设置返回按钮
        ClickUtils.setClickListener(findViewById<RelativeLayout>(R.id.rl_waste), object : ClickUtils.OnClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
        
        // 设置清除按钮
        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_clear), object : ClickUtils.OnClickListener {
            override fun onClick() {
                // The selection is copied before the dialog opens, so deleteFiles receives exactly
                // the items selected at tap time.
                val selectedItems = adapter?.data?.filter { it.isSelected } ?: emptyList()
                val selectedCount = selectedItems.size

                this@WasteCleanActivity.showPermissionDialog(selectedCount) {
                    deleteFiles(selectedItems)
                }
            }
        })

        loadData()
    }

    override fun onBackPressed() {
        disposable?.dispose()
        super.onBackPressed()

    }

    // Leaving by any other way (finish, recreation) disposes it as well
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
    
    override fun initData() {

    }

    fun loadData(){

        // The emitter sends no values, only completion, so the list is built by the time
        // doOnComplete runs.
        disposable = Flowable.create<Boolean>({
             when(fileType){
                 1->{
                     items.addAll(MediaRepository.getInstance(this).videos)
                     items.addAll(MediaRepository.getInstance(this).getPhotos())
                 }
                 2->{
                     items.addAll(MediaRepository.getInstance(this).getPhotos())
                 }
                 3->{
                     items.addAll(MediaRepository.getInstance(this).videos)
                 }
             }
             it.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // This runs on the main thread because of observeOn, which makes the view changes
                // here valid.
                findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                initRecyclerView()
            }
            .subscribe()
    }


    /**
     * Builds a vertical grid of four columns over the already loaded items and resets the
     * selection display.
     */
    fun initRecyclerView() {
        adapter = WasteAdapter(this)


        val layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 4)
        layoutManager.orientation = androidx.recyclerview.widget.GridLayoutManager.VERTICAL
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter!!.setEmptyView(2131427438)
        adapter!!.setList(items)
        
        adapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as MediaItem
            val selectedCount = this.adapter?.data?.filter { it.isSelected }?.size ?: 0

            // The cap only blocks new selections. For example, with 10 selected, tapping an
            // unselected item shows a toast, while tapping a selected one deselects it and leaves
            // 9.
            if (selectedCount >= 10 && !item.isSelected) {
                ToastUtil.show("一次最多删除10个文件")
            } else {
                item.isSelected = !item.isSelected
                adapter.notifyItemChanged(position)
                updateSelectCount()
            }
        }

        // 初始化选择数量
        updateSelectCount()
    }

    /**
     * Recounts from the adapter each time, so it reflects toggles and removals alike. A count of 3
     * labels 3 and enables the clear button, while 0 disables it and greys it out.
     */
    fun updateSelectCount() {
        val selectedCount = adapter?.data?.filter { it.isSelected }?.size ?: 0

        if (selectedCount > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${selectedCount}张"
            findViewById<TextView>(R.id.tv_clear).apply {
                isEnabled = true
                setTextColor(resources.getColor(2131034161))
            }

        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0张"
            findViewById<TextView>(R.id.tv_clear).apply {
                isEnabled = false
                setTextColor(resources.getColor(2131034179))
            }
        }
    }

    /**
     * Does nothing on a null or empty list, so neither the refresh nor the dialog appears then.
     */
    fun deleteFiles(selectedItems: List<MediaItem>?) {
        if (!selectedItems.isNullOrEmpty()) {
            selectedItems.forEach { item ->
                if (MediaRepository.getInstance(this).deleteMedia(item)) {
                    // Only items that deleteMedia removes leave the list; the others stay visible
                    // and keep their selected state.
                    adapter?.data?.remove(item)
                }
            }
            // The data is fully refreshed because the removed items can sit at any positions.
            adapter?.notifyDataSetChanged()
            updateSelectCount()
            // Shown whenever the selection was non-empty, however many items deleteMedia removed.
            DeleteConfirmDialog(this).show()
        }

    }


}
