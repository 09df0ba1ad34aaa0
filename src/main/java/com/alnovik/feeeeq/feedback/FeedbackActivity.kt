/*
 * Collects a feedback text, a phone number and a category, checks them, and passes a FeedbackBean
 * to the view model's postFeedback. initUi wires every click, text and radio listener. The radio
 * handler keeps feedbackType and the button tints in step. The outcome comes back through
 * feedbackResult, which bindObservers turns into a toast and then closes the screen. A reusable
 * dialog, opened from tv_lxkf, offers a row that copies a fixed label to the clipboard.
 */
package com.alnovik.feeeeq.feedback

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import app.util.common.isValidPhone
import common.util.android.tools.AppInfoUtil
import common.util.android.tools.DeviceUtil
import app.common.ui.helper.ImmersiveBarHelper
import common.base.util.helper.StringUtils
import app.utils.common.core.ToastUtil

import com.alnovik.feeeeq.aassss.BaseViewModelActivity
import com.network.bean.FeedbackBean
import com.module.settings.viewmodel.FeedbackViewModel
import com.tj.clear.zzwjglds.R

import support.ui.widget.TintHelper
import support.arch.lifecycle.ext.owner.helper.ViewModelHelper

/**
 * 反馈意见页面
 */
class FeedbackActivity : BaseViewModelActivity<FeedbackViewModel>() {

    /**
     * Created on the first showFeedbackDialog call and reused afterwards; dismissDialog
     * dereferences it, so it relies on the dialog having been shown first.
     */
    private var feedbackDialog: Dialog? = null

    /**
     * Starts at 1, the same value the rb_jy branch sets, so submitting without touching the radio
     * group sends 1; the other branches set 2, 3 or 99.
     */
    private var feedbackType = 1

    /**
     * Reached from the dialog's rl_label row; puts the fixed plain text under the clip label
     * "Label" on the system clipboard and confirms with a toast.
     */
    fun copyLabelToClipboard(view: View) {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Label", "100200300")
        clipboardManager.setPrimaryClip(clipData)
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }

    fun closeActivity(view: View) {
        finish()
    }

    /**
     * The phone number is checked first. It must be exactly 11 characters and pass isValidPhone,
     * otherwise the phone error toast shows. Only then is the content checked. For example, phone
     * "13800000000" with content "   " passes the first test, but the trimmed content is blank, so
     * the empty-field toast shows and nothing is posted.
     */
    fun submitFeedback(view: View) {
        if (findViewById<EditText>(R.id.et_phone).text.toString().length == 11 && isValidPhone(findViewById<EditText>(R.id.et_phone).text.toString())) {
            // trim { it <= ' ' } strips spaces and control characters from both ends, so
            // whitespace-only content counts as blank.
            if (StringUtils.isBlank(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }) || StringUtils.isBlank(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }) || findViewById<EditText>(R.id.et_phone).text.toString().length != 11
            ) {
                ToastUtil.show("反馈内容或者联系人不能为空")
            } else {
                // The trimmed field values are sent. No result is handled here; it arrives later
                // through feedbackResult.
                val feedbackParams = FeedbackBean()
                feedbackParams.appSource = "zzwjglds"
                feedbackParams.appVersion = AppInfoUtil.getVersionName()
                feedbackParams.deviceId = DeviceUtil.getDeviceId()
                feedbackParams.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
                feedbackParams.contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                feedbackParams.feedbackType = feedbackType
                mViewModel.postFeedback(feedbackParams)
            }
        } else {
            ToastUtil.show("请输入正确的手机号码")
        }

    }

    /**
     * Each known radio id sets its type code and tints only that button as selected, and the other
     * three as unselected. An id outside these four changes neither the type nor the tints.
     */
    fun onFeedbackTypeChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_jy -> {
                feedbackType = 1
                TintHelper.setTint(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.colorTabSelected))
                TintHelper.setTint(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.colorTabUnselected))
                TintHelper.setTint(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.colorTabUnselected))
                TintHelper.setTint(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.colorTabUnselected))
            }

            R.id.rb_ts -> {
                feedbackType = 2
                TintHelper.setTint(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.colorTabUnselected))
                TintHelper.setTint(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.colorTabSelected))
                TintHelper.setTint(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.colorTabUnselected))
                TintHelper.setTint(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.colorTabUnselected))
            }

            R.id.rb_gz -> {
                feedbackType = 3
                TintHelper.setTint(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.colorTabUnselected))
                TintHelper.setTint(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.colorTabUnselected))
                TintHelper.setTint(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.colorTabSelected))
                TintHelper.setTint(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.colorTabUnselected))
            }

            R.id.rb_qt -> {
                feedbackType = 99
                TintHelper.setTint(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.colorTabUnselected))
                TintHelper.setTint(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.colorTabUnselected))
                TintHelper.setTint(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.colorTabUnselected))
                TintHelper.setTint(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.colorTabSelected))
            }
        }
    }

    /**
     * Used for every value feedbackResult emits: the message is toasted and the activity finishes,
     * whatever the message says.
     */
    private fun showMessageAndFinish(message: String) {
        ToastUtil.show(message)
        finish()
    }

    override fun createViewModel(): FeedbackViewModel {
        return ViewModelHelper.getViewModel(this, FeedbackViewModel::class, null, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initData() {
    }

    override fun initUi(savedInstanceState: Bundle?) {
        //添加topBar自适应高度
        ImmersiveBarHelper.attach(
            this@FeedbackActivity, findViewById<RelativeLayout>(R.id.rl_top)
        )
        ImmersiveBarHelper.setStatusBarTransparent(this@FeedbackActivity)
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        // Overwritten by the listener set on the same view further down; both end in finish().
        findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener { closeOnBack(it) }
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Warns on every edit while the text is 200 characters or longer; it does not
                // shorten the input, so any hard limit would have to come from the layout.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) ToastUtil.show("已达到最大输入限制")
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener {
                group, checkedId ->  onFeedbackTypeChanged(group, checkedId)
        })

        // Replaces the earlier iv_back listener, because a view keeps only one click listener.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { closeActivity(it) }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener { submitFeedback(it) }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener { openCustomerService(it) }
    }

    override fun bindObservers() {
        // The observer is tied to this activity's lifecycle, so results are delivered only while
        // it is at least started.
        mViewModel.feedbackResult.observe(this) { result -> showMessageAndFinish(result) }
    }

    fun dismissDialog(view: View) {
        feedbackDialog!!.dismiss()
    }

    fun closeOnBack(view: View) {
        finish()
    }

    /**
     * 显示联系客服弹窗
     */
    fun openCustomerService(view: View) {
        showFeedbackDialog()
    }

    /**
     * The same Dialog is reused, but its content view and listeners are set again each time it is
     * shown. Inside apply, findViewById searches the dialog's views, not the activity's. Tapping
     * outside the dialog cancels it.
     */
    private fun showFeedbackDialog() {
        if (feedbackDialog == null) {
            feedbackDialog = Dialog(this, R.style.FeedbackDialogTheme)
        }
        feedbackDialog!!.apply {
            setContentView(R.layout.dialog_feedback)
            findViewById<View>(R.id.iv_close).setOnClickListener { view: View ->
                dismissDialog(
                    view
                )
            }
            findViewById<View>(R.id.rl_label)
                .setOnClickListener { view: View ->
                    copyLabelToClipboard(
                        view
                    )
                }
            setCanceledOnTouchOutside(true)
            show()
        }
    }

}
