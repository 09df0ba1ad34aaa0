/*
 * Lists the device's audio or video files, chosen by the mediaType extra, and lets the user select
 * up to ten at a time, delete them, sort them and view details of one. initUi wires the buttons
 * and calls subscribeMedia. subscribeMedia loads the list from MediaRepository on an IO thread,
 * then on the main thread swaps the scanning view for the content view and calls setupAdapters.
 * Only the adapter for the current mediaType is ever created, so each handler branches on
 * mediaType and copes with a null adapter before the scan finishes. The selection label and delete
 * button are recomputed by updateSelectionCount after each change to selection or data.
 */
package com.alnovik.feeeeq.battery

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.common.AudioBean
import app.data.common.MediaRepository
import app.data.common.VideoBean
import app.ui.dialog.DeleteConfirmDialog
import cleaner.ui.dialog.MediaInfoDialog
import app.ui.dialog.SortDialog
import app.util.common.showPermissionDialog
import app.text.common.tools.SortKeyUtil
import app.common.ui.helper.ImmersiveBarHelper
import app.utils.common.core.ToastUtil
import app.utils.view.ClickUtils
import com.alnovik.feeeeq.aassss.BaseActivity
import com.jkm.qqeef.AudioAdapter
import com.jkm.qqeef.VideoAdapter
import com.tj.clear.zzwjglds.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 音频/视频清理页,通过 Intent 的 mediaType 复用:1 为音频,其他为视频.
 * 扫描用 MediaRepository,按 mediaType 只显示一种类型.
 */
class MediaCleanActivity : BaseActivity() {

    private var mediaType = 1 // 1=音频,其他=视频
    /**
     * Handle of the running scan, kept so it can be cancelled when the screen is left.
     */
    private var disposable: Disposable? = null
    /**
     * Replaced wholesale by the scan result; the sort methods reorder it in place and then refresh
     * the adapter.
     */
    private var audioList = mutableListOf<AudioBean>()
    private var videoList = mutableListOf<VideoBean>()
    private var audioAdapter: AudioAdapter? = null
    private var videoAdapter: VideoAdapter? = null
    /**
     * Created on the first info tap and reused afterwards.
     */
    private var mediaInfoDialog: MediaInfoDialog? = null
    private var sortDialog: SortDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_media_clean

    override fun initUi(savedInstanceState: Bundle?) {
        val rlWaste = findViewById<RelativeLayout>(R.id.rl_waste)
        ImmersiveBarHelper.attach(this, rlWaste)
        ImmersiveBarHelper.setLightStatusBar(this, true)
        // A missing intent or extra falls back to 1, so audio is the default.
        mediaType = (intent?.getIntExtra("mediaType", 1)) ?: 1
        findViewById<TextView>(R.id.tv_title).text = if (mediaType == 1) "音频" else "视频"
        ClickUtils.setClickListener(findViewById<ImageView>(R.id.iv_back), object : ClickUtils.OnClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })

        // 删除选中的文件
        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_file_delete), object : ClickUtils.OnClickListener {
            override fun onClick() {
                if (mediaType == 1) {
                    // Selection is read from the adapter's items, so before the scan finishes the
                    // adapter is null, selected is null and the count passed on is 0.
                    val selected = audioAdapter?.data?.filter { it.isSelected }
                    // The removal runs only through the callback handed to showPermissionDialog,
                    // which also receives the number of selected files.
                    this@MediaCleanActivity.showPermissionDialog(selected?.size ?: 0) { removeAudios(selected) }
                } else {
                    val selected = videoAdapter?.data?.filter { it.isSelected }
                    this@MediaCleanActivity.showPermissionDialog(selected?.size ?: 0) { removeVideos(selected) }
                }
            }
        })

        subscribeMedia()

        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_sort), object : ClickUtils.OnClickListener {
            override fun onClick() {
                // The dialog is built once and reused, but its listener is set again on every
                // click.
                if (sortDialog == null) {
                    sortDialog = SortDialog(this@MediaCleanActivity)
                }
                sortDialog?.show()
                sortDialog?.setListener(object : SortDialog.Listener {
                    override fun onSortSelected(position: Int) {
                        // Positions 1, 2 and 3 map to name, size and date; any other position
                        // leaves the order unchanged.
                        when (position) {
                            1 -> sortByName()
                            2 -> sortBySize()
                            3 -> sortByDate()
                        }
                    }
                })
            }
        })
    }

    override fun initData() {}

    override fun onBackPressed() {
        // Cancels a scan that is still running before the screen closes.
        disposable?.dispose()
        super.onBackPressed()
    }

    // Leaving by any other way (finish, recreation) disposes it as well
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    private fun removeAudios(selected: List<AudioBean>?) {
        // A null list (no adapter yet) or an empty selection returns without deleting anything or
        // showing the confirmation dialog.
        selected ?: return
        if (selected.isEmpty()) return
        for (one in selected) {
            // Only files the repository reports as deleted are taken out of the list; an item
            // whose deletion fails stays in place and still selected, so the recount below
            // includes it.
            if (MediaRepository.getInstance(this).deleteMedia(one)) {
                audioAdapter?.data?.remove(one)
            }
        }
        // A full refresh, since several rows that are not next to each other may have gone.
        audioAdapter?.notifyDataSetChanged()
        updateSelectionCount()
        DeleteConfirmDialog(this).show()
    }

    /**
     * Same steps as removeAudios, applied to video items and the video adapter.
     */
    private fun removeVideos(selected: List<VideoBean>?) {
        selected ?: return
        if (selected.isEmpty()) return
        for (one in selected) {
            if (MediaRepository.getInstance(this).deleteMedia(one)) {
                videoAdapter?.data?.remove(one)
            }
        }
        videoAdapter?.notifyDataSetChanged()
        updateSelectionCount()
        DeleteConfirmDialog(this).show()
    }

    private fun updateSelectionCount() {
        // Null when the adapter has not been created yet, which falls into the zero branch below.
        val count = if (mediaType == 1) audioAdapter?.data?.filter { it.isSelected }?.size
        else videoAdapter?.data?.filter { it.isSelected }?.size
        // For example, three selected items give "已选择3个" and an enabled delete button, while none
        // gives "已选择0个" and a disabled button.
        if (count != null && count > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${count}个"
            findViewById<TextView>(R.id.tv_file_delete).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0个"
            findViewById<TextView>(R.id.tv_file_delete).isEnabled = false
        }
    }

    // 按名称首字的排序键排序
    private fun sortByName() {
        // The adapter is created only in setupAdapters; until the scan completes there is none
        // to refresh.
        if (mediaType == 1) {
            // Ascending order by the key SortKeyUtil derives from the first character of each
            // name.
            audioList.sortWith { a: AudioBean, b: AudioBean -> compareValues(SortKeyUtil.keyOf(a.name[0]), SortKeyUtil.keyOf(b.name[0])) }
            audioAdapter?.notifyDataSetChanged()
        } else {
            videoList.sortWith { a: VideoBean, b: VideoBean -> compareValues(SortKeyUtil.keyOf(a.name[0]), SortKeyUtil.keyOf(b.name[0])) }
            videoAdapter?.notifyDataSetChanged()
        }
    }

    private fun sortBySize() {
        if (mediaType == 1) {
            // Ascending, so the smallest file comes first.
            audioList.sortWith { a: AudioBean, b: AudioBean -> compareValues(a.size, b.size) }
            audioAdapter?.notifyDataSetChanged()
        } else {
            videoList.sortWith { a: VideoBean, b: VideoBean -> compareValues(a.size, b.size) }
            videoAdapter?.notifyDataSetChanged()
        }
    }

    private fun sortByDate() {
        if (mediaType == 1) {
            // Ascending by the date value of each item.
            audioList.sortWith { a: AudioBean, b: AudioBean -> compareValues(a.date, b.date) }
            audioAdapter?.notifyDataSetChanged()
        } else {
            videoList.sortWith { a: VideoBean, b: VideoBean -> compareValues(a.date, b.date) }
            videoAdapter?.notifyDataSetChanged()
        }
    }

    private fun subscribeMedia() {
        disposable = Flowable.create<Any>(
            FlowableOnSubscribe {
                // Runs on the IO thread, and only the list for the current mediaType is loaded.
                if (mediaType == 1) {
                    audioList = MediaRepository.getInstance(this).musics
                } else {
                    videoList = MediaRepository.getInstance(this).videos
                }
                // No items are emitted, only completion, so the backpressure strategy has nothing
                // to act on.
                it.onComplete()
            }, BackpressureStrategy.ERROR
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // doOnComplete sits after observeOn, so these view changes and setupAdapters run
                // on the main thread.
                findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                setupAdapters()
            }
            .subscribe()
    }

    private fun setupAdapters() {
        if (mediaType == 1) {
            audioAdapter = AudioAdapter()
            val rv = findViewById<RecyclerView>(R.id.recycler_view)
            rv.adapter = audioAdapter
            // The empty-view layout appears when the scan found no files.
            audioAdapter!!.setEmptyView(R.layout.foot_no_data)
            audioAdapter!!.setNewData(audioList)
            audioAdapter!!.setOnItemClickListener { adapter, _, position ->
                val item = adapter.data[position] as AudioBean
                val selectedCount = audioAdapter?.data?.filter { it.isSelected }?.size
                // Caps the selection at ten. With ten already selected, tapping an unselected row
                // shows a toast and changes nothing, while tapping a selected row still deselects
                // it and leaves nine.
                if (selectedCount != null && selectedCount >= 10 && !item.isSelected) {
                    ToastUtil.show("一次最多删除10个文件")
                    return@setOnItemClickListener
                }
                // The flag lives on the item itself, so the selection stays with that item after
                // the list is sorted.
                item.isSelected = !item.isSelected
                adapter.notifyItemChanged(position)
                updateSelectionCount()
            }
            audioAdapter!!.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.iv_file_info) {
                    if (mediaInfoDialog == null) mediaInfoDialog = MediaInfoDialog(this)
                    mediaInfoDialog!!.show()
                    // The dialog is shown first and then filled from the tapped row's item in
                    // audioList.
                    mediaInfoDialog!!.bindAudio(audioList[position])
                }
            }
        } else {
            videoAdapter = VideoAdapter()
            val rv = findViewById<RecyclerView>(R.id.recycler_view)
            rv.adapter = videoAdapter
            videoAdapter!!.setEmptyView(R.layout.foot_no_data)
            videoAdapter!!.setNewData(videoList)
            videoAdapter!!.setOnItemClickListener { adapter, _, position ->
                val item = adapter.data[position] as VideoBean
                val selectedCount = videoAdapter?.data?.filter { it.isSelected }?.size
                // Same ten-item cap and toggling as the audio branch.
                if (selectedCount != null && selectedCount >= 10 && !item.isSelected) {
                    ToastUtil.show("一次最多删除10个文件")
                    return@setOnItemClickListener
                }
                item.isSelected = !item.isSelected
                adapter.notifyItemChanged(position)
                updateSelectionCount()
            }
            videoAdapter!!.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.iv_file_info) {
                    if (mediaInfoDialog == null) mediaInfoDialog = MediaInfoDialog(this)
                    mediaInfoDialog!!.show()
                    // Shown first and then filled from the tapped row's item in videoList.
                    mediaInfoDialog!!.bindVideo(videoList[position])
                }
            }
        }
        // Sets the label and disables the delete button from the freshly loaded data, where
        // nothing is selected yet.
        updateSelectionCount()
    }
}
