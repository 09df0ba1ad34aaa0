/*
 * Binds any media item type to a list row through convert, and registers the info button so its
 * clicks reach the adapter's child-click listener instead of the row's click.
 */
package com.jkm.qqeef

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tj.clear.zzwjglds.R
import common.format.size.InfoFormatter
import common.media.data.MediaItem

/**
 * Rows of audio or video files: name, size, the tick of isSelected and the info button.
 */
open class MediaAdapter<T : MediaItem> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_media) {
    init {
        addChildClickViewIds(R.id.iv_file_info)
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        holder.setText(R.id.tv_name, item.name)
        // Bytes with a unit, e.g. 2048 shows as "2.00KB".
        holder.setText(R.id.tv_size, InfoFormatter.formetFileSize(item.size))
        holder.getView<ImageView>(R.id.iv_check).isSelected = item.isSelected
    }
}
