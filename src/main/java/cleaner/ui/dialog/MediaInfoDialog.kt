/*
 * Displays read-only details of one audio or video item. bindAudio or bindVideo writes the name,
 * formatted time, formatted info and path into the same four TextViews, and the close icon wired
 * in initView dismisses the dialog. Both bind methods look up their views by id, so they need the
 * dialog's layout to be inflated before they are called. A later bind call overwrites everything
 * an earlier one wrote.
 */
package cleaner.ui.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.ui.dialog.BaseDialog
import app.data.common.AudioBean
import app.data.common.VideoBean
import common.format.size.InfoFormatter
import cleaner.util.time.format.DateFormatter

import com.tj.clear.zzwjglds.R

class MediaInfoDialog(
    mContext: Context
) :
    BaseDialog(mContext) {
    private fun onCloseClick(v: View?) {
        dismiss()
    }

    fun bindAudio(audio: AudioBean) {
        findViewById<TextView>(R.id.tv_name).text = "名称：" + audio.name
        findViewById<TextView>(R.id.tv_time).text = ("时间：" + DateFormatter.format(audio.time))
        // The info value is passed through InfoFormatter.formetFileSize, so it appears as
        // formatted text rather than as the raw number.
        findViewById<TextView>(R.id.tv_info).text = ("信息：" + InfoFormatter.formetFileSize(audio.info))
        findViewById<TextView>(R.id.tv_adree).text = "路径：" + audio.path
    }

    /**
     * Mirrors bindAudio field for field, so any change to a label or view id belongs in both
     * methods.
     */
    fun bindVideo(video: VideoBean) {
        findViewById<TextView>(R.id.tv_name).text = "名称：" + video.name
        findViewById<TextView>(R.id.tv_time).text =
            ("时间：" + DateFormatter.format(video.time))
        findViewById<TextView>(R.id.tv_info).text = ("信息：" + InfoFormatter.formetFileSize(video.info))
        findViewById<TextView>(R.id.tv_adree).text = "路径：" + video.path
    }

    /**
     * The close icon only dismisses the dialog; no callback reports that it was closed.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener { v: View? ->
            onCloseClick(
                v
            )
        }
    }

    override fun getLayoutId(): Int {
        return 2131427383
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }
}
