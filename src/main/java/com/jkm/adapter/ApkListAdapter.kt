/*
 * Binds each ApkFile row to the shared item_file layout, formatting the size with InfoFormatter
 * and ticking by the file's own isSelected.
 */
package com.jkm.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tj.clear.zzwjglds.R
import common.format.size.InfoFormatter
import core.data.file.ApkFile

/**
 * Rows of installer packages: name, size and the tick of isSelected.
 */
class ApkListAdapter(context: Context) : BaseQuickAdapter<ApkFile, BaseViewHolder>(R.layout.item_file) {
    override fun convert(holder: BaseViewHolder, item: ApkFile) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_size, InfoFormatter.formetFileSize(item.size))
        // The tick reflects isSelected only at bind time; after changing it the adapter must be
        // notified to redraw.
        holder.getView<ImageView>(R.id.iv_check).isSelected = item.isSelected
    }
}
