/*
 * Shows the list from StarSignProvider in a three-column grid so the user can pick one. initUi
 * sets two AgreementStore flags, styles the status bar and fills the adapter. A tap saves position
 * + 1 under "star_position", the key StarAdapter reads to place its marker, and then closes the
 * screen. Views are fetched through findCachedView, which keeps each found view in viewCache.
 */
package com.alnovik.feeeeq.horoscope

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cleaner.core.data.store.AgreementStore
import app.common.ui.helper.ImmersiveBarHelper
import core.data.star.provider.StarSignProvider
import com.alnovik.feeeeq.aassss.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tj.clear.zzwjglds.R

class StarPickerActivity : BaseActivity() {
    /**
     * Stays null until initUi assigns it, so onItemClick's !! relies on initUi having run.
     */
    private var starAdapter: StarAdapter? = null
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun getLayoutId(): Int = R.layout.activity_start_picker

    override fun initData() {

    }

    override fun initUi(savedInstanceState: Bundle?) {
        AgreementStore.put("xz_native", true)
        AgreementStore.put("isFirst", true)
        ImmersiveBarHelper.attach(this, findCachedView<RelativeLayout>(R.id.rl_top))
        ImmersiveBarHelper.setLightStatusBar(this, true)
        findCachedView<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        starAdapter = StarAdapter().apply {
            setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        }
        findCachedView<RecyclerView>(R.id.recyclerView).apply {
            // Three columns: position 4 sits in row 2, column 2.
            layoutManager = GridLayoutManager(this@StarPickerActivity, 3, RecyclerView.VERTICAL, false)
            adapter = starAdapter
        }
        starAdapter!!.setList(StarSignProvider.getStarList())
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Tapping the first cell (position 0) saves 1, which StarAdapter turns back into 0.
        AgreementStore.put("star_position", position + 1)
        starAdapter!!.notifyDataSetChanged()
        finish()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    // Looks up a view by id, remembering it once found.
    private fun <T : View> findCachedView(@IdRes viewId: Int): T {
        var view = viewCache[viewId]
        // Ids that findViewById cannot resolve are not cached, so they are searched again on each
        // call.
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        // The cast to T is not checked here.
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

}
