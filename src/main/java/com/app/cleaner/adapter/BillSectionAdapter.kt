/*
 * Binds a sectioned bill list. Header rows show one day's date, weekday and income and expense
 * totals. Detail rows show one bill's name, optional remark, signed amount and category icon. The
 * base adapter inflates item_bill_head or item_bill_detail for each BillSection and calls
 * convertHeader or convert to match, so a header item needs dailyBillDetail and a detail item
 * needs accountBook. Both binders read only the item passed in and keep no state between rows.
 */
package com.app.cleaner.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import core.account.bill.list.section.entity.model.BillSection

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tj.clear.zzwjglds.R

import java.math.BigDecimal

class BillSectionAdapter(data: MutableList<BillSection>) :
    BaseSectionQuickAdapter<BillSection, BaseViewHolder>(R.layout.item_bill_head, R.layout.item_bill_detail, data) {

    init {
        // Clicks on the row background reach the adapter's child-click listener.
        // Registered before any holder is created, so every row gets it.
        addChildClickViewIds(R.id.ll_bill_detail)
    }

    /**
     * Binds a detail row from item.accountBook. Every view is rewritten on each bind, so a recycled
     * holder never keeps the previous row's text or visibility.
     */
    public override fun convert(holder: BaseViewHolder, item: BillSection) {
        // Only detail rows reach convert, so only item.accountBook is read here and
        // dailyBillDetail is ignored.
        val data = item.accountBook
        val bookName = holder.getView<TextView>(R.id.tv_item_remark)
        bookName.text = data?.billName
        val bookRemark = holder.getView<TextView>(R.id.tv_item_note)
        // Only null and the exact empty string hide the remark; text made of spaces still shows
        // the view.
        if (data?.remarks != null && data?.remarks != "") {
            bookRemark.visibility = View.VISIBLE
            bookRemark.text = data.remarks
        } else {
            bookRemark.visibility = View.GONE
        }

        val tvPrice = holder.getView<TextView>(R.id.tv_item_price)

        // The amount is rebuilt as a BigDecimal from its own text, so the digits shown match that
        // text. A bill whose type is "支出" gets a "-" prefix and any other type is shown unsigned:
        // an amount of 12.5 shows "-12.5" for "支出" and "12.5" otherwise. data!! throws if
        // accountBook is null, so every detail row must carry one.
        tvPrice.text =
            if (data!!.billTypeName == "支出") "-" + BigDecimal(data.billAmount.toString()) else BigDecimal(
                data.billAmount.toString()
            ).toString()

        val imgBookTypeIcon = holder.getView<ImageView>(R.id.imgBookTypeIcon)

        //加载图标
        var iconImg = R.mipmap.icon2_bill_more
        when (data!!.billName) {
            "彩票" -> {
                iconImg = R.mipmap.icon2_lottery
            }
            "餐饮" -> {
                iconImg = R.mipmap.icon2_food
            }
            "宠物" -> {
                iconImg = R.mipmap.icon2_pets
            }
            "孩子" -> {
                iconImg = R.mipmap.icon2_kids
            }
            "居家" -> {
                iconImg = R.mipmap.icon2_home
            }
            "兼职" -> {
                iconImg = R.mipmap.icon2_part_job
            }
            "交通" -> {
                iconImg = R.mipmap.icon2_traffic
            }
            "其他" -> {
                // Here and under 礼金 the icon also depends on billTypeName; a 其他 bill of any type
                // but "支出" falls back to the same default icon as unmatched names.
                if (data!!.billTypeName == "支出") {
                    iconImg = R.mipmap.icon2_other
                } else {
                    iconImg = R.mipmap.icon2_bill_more
                }
            }
            "礼金" -> {
                if (data!!.billTypeName == "支出") {
                    iconImg = R.mipmap.icon2_gift_out
                } else {
                    iconImg = R.mipmap.icon2_gift_in
                }
            }
            "礼物" -> {
                iconImg = R.mipmap.icon2_present
            }
            "快递" -> {
                iconImg = R.mipmap.icon2_express
            }
            "捐赠" -> {
                iconImg = R.mipmap.icon2_donation
            }
            "亲友" -> {
                iconImg = R.mipmap.icon2_relationships
            }
            "日用" -> {
                iconImg = R.mipmap.icon2_daily_exp
            }
            "数码" -> {
                iconImg = R.mipmap.icon2_digital
            }
            "水果" -> {
                iconImg = R.mipmap.icon2_fruit
            }
            "维修" -> {
                iconImg = R.mipmap.icon2_repair
            }
            "通讯" -> {
                iconImg = R.mipmap.icon2_communication
            }
            "汽车" -> {
                iconImg = R.mipmap.icon2_car
            }
            "社交" -> {
                iconImg = R.mipmap.icon2_social_contact
            }
            "美容" -> {
                iconImg = R.mipmap.icon2_beauty
            }
            "蔬菜" -> {
                iconImg = R.mipmap.icon2_vegetable
            }
            "书籍" -> {
                iconImg = R.mipmap.icon2_book
            }
            "工资" -> {
                iconImg = R.mipmap.icon2_salary
            }

            "购物" -> {
                iconImg = R.mipmap.icon2_shopping
            }

            "理财" -> {
                iconImg = R.mipmap.icon2_finance
            }

            "零食" -> {
                iconImg = R.mipmap.icon2_snacks
            }

            "办公" -> {
                iconImg = R.mipmap.icon2_office
            }

            "旅行" -> {
                iconImg = R.mipmap.icon2_travel
            }
            "运动" -> {
                iconImg = R.mipmap.icon2_sports
            }
            "医疗" -> {
                iconImg = R.mipmap.icon2_medical
            }
            "烟酒" -> {
                iconImg = R.mipmap.icon2_wine
            }
            "长辈" -> {
                iconImg = R.mipmap.icon2_elder
            }
            "住房" -> {
                iconImg = R.mipmap.icon2_housing
            }
            "娱乐" -> {
                iconImg = R.mipmap.icon2_entertainment
            }
            "学习" -> {
                iconImg = R.mipmap.icon2_study
            }
            "服饰" -> {
                iconImg = R.mipmap.icon2_clothing
            }
        }
        // Glide loads the chosen drawable resource id into the icon view; because this runs on
        // every bind, a recycled holder always gets its icon replaced.
        Glide.with(context).load(iconImg).into(imgBookTypeIcon)
    }

    /**
     * Binds a date header from item.dailyBillDetail. A null detail leaves the date and week text empty.
     */
    public override fun convertHeader(helper: BaseViewHolder, item: BillSection) {
        val detail = item.dailyBillDetail
        val tvItemRDate =
            helper.getView<TextView>(R.id.tv_item_r_date)
        // The date and weekday strings are shown exactly as stored, with no formatting here.
        tvItemRDate.text = detail?.billDate
        val tvItemRWeek = helper.getView<TextView>(R.id.tv_item_r_week)
        tvItemRWeek.text = detail?.weekFlag
        val tv_item_shouru =
            helper.getView<TextView>(R.id.tv_item_shouru)
        // The income line is hidden when there is no detail or the amount's text is exactly "0",
        // "0.0" or "0.00". Any other text is shown after the "收入：" prefix.
        if (detail != null && detail?.incomeAmount.toString() != "0.00" && detail?.incomeAmount.toString() != "0" && detail?.incomeAmount.toString() != "0.0") {
            tv_item_shouru.visibility = View.VISIBLE
            // The amount is appended in its string form, so a text of 12.5 shows "收入：12.5". The
            // zero test above compares text only, so any other spelling of zero is still shown.
            tv_item_shouru.text = "收入：" + detail?.incomeAmount
        } else {
            tv_item_shouru.visibility = View.GONE
        }

        val tvItemZhichu =
            helper.getView<TextView>(R.id.tv_item_zhichu)
        // The expense line follows the income rule. It is hidden for a null detail or for expense
        // text "0", "0.0" or "0.00", and is otherwise shown after the "支出：" prefix.
        if (detail != null && detail?.expenditureAmount.toString() != "0.00" && detail?.expenditureAmount.toString() != "0" && detail?.expenditureAmount.toString() != "0.0") {
            tvItemZhichu.visibility = View.VISIBLE
            tvItemZhichu.text = "支出：" + detail?.expenditureAmount
        } else {
            tvItemZhichu.visibility = View.GONE
        }
    }
}
