/*
 * Binds each StarItem to an item_star cell, filling icon, name and date, and marks the cell whose
 * position matches the saved "star_position" value.
 */
package com.alnovik.feeeeq.horoscope

import cleaner.core.data.store.AgreementStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nnnvhhyq.adlf.StarItem
import com.tj.clear.zzwjglds.R

class StarAdapter : BaseQuickAdapter<StarItem, BaseViewHolder>(R.layout.item_star) {
    /**
     * The !! calls throw if iconId, name or timeJ is null; a saved value of 4 shows the marker on
     * adapter position 3.
     */
    override fun convert(holder: BaseViewHolder, item: StarItem) {
        holder.setImageResource(R.id.iv_icon, item.iconId!!)
            .setText(R.id.tv_name, item.name!!)
            .setText(R.id.tv_date, item.timeJ!!)
            // The stored position is 1-based.
            .setVisible(R.id.icon_selected,
                holder.adapterPosition == AgreementStore.getInt("star_position") - 1
            )
    }
}
