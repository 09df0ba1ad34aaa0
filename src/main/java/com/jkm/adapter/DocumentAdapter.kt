/*
 * Binds each Document to the item_file layout with a formatted size, ticking rows found in a
 * selection list handed in by the screen.
 */
package com.jkm.adapter

import android.content.Context
import android.widget.ImageView
import app.document.common.Document
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tj.clear.zzwjglds.R
import common.format.size.InfoFormatter

/**
 * Rows of documents: name, size and a tick for those in the selection the screen hands in.
 */
class DocumentAdapter(context: Context) : BaseQuickAdapter<Document, BaseViewHolder>(R.layout.item_file) {
    private var selected: List<Document> = emptyList()

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show on the next bind;
     * notifyDataSetChanged rebinds every row now.
     */
    fun setSelectedDocuments(documents: MutableList<Document>) {
        selected = documents
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Document) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_size, InfoFormatter.formetFileSize(item.size))
        // in compares with equals, so a document with the same name, path, size and date stays
        // ticked.
        holder.getView<ImageView>(R.id.iv_check).isSelected = item in selected
    }
}
