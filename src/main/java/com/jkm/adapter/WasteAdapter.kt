/*
 * Binds media items to grid cells: Glide loads the file at each item's path into the thumbnail
 * view, and the tick view's selected state copies the item's flag on every bind.
 */
package com.jkm.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tj.clear.zzwjglds.R
import common.media.data.MediaItem
import java.io.File

/**
 * A grid of picture and video thumbnails, each with the tick of isSelected.
 */
class WasteAdapter(context: Context) : BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_waste) {
    override fun convert(holder: BaseViewHolder, item: MediaItem) {
        Glide.with(context).load(File(item.path)).into(holder.getView(R.id.iv_thumb))
        holder.getView<ImageView>(R.id.iv_check).isSelected = item.isSelected
    }
}
