/*
 * Fills the update prompt from the given version fields: an optional update offers a later button
 * and closes after the link is opened, while a required one hides that button, blocks cancelling
 * and stays open.
 */
package common.ui.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import app.ui.dialog.BaseDialog
import app.utils.view.ClickUtils

import com.tj.clear.zzwjglds.R

/**
 * Offers a newer version: its number and notes; "立即更新" opens the download link. A required
 * update ([mustUpdate]) can't be put off or dismissed.
 */
class UpdateDialog(
    context: Context,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : BaseDialog(context) {

    override fun initView() {
        // Also stops back press and outside touches from closing a required update.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_update_version).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        val later = findViewById<TextView>(R.id.tv_cancel)
        later.visibility = if (mustUpdate) View.GONE else View.VISIBLE
        ClickUtils.setClickListener(later) { dismiss() }
        ClickUtils.setClickListener(findViewById<TextView>(R.id.tv_sure)) {
            // Opens the link in whatever app handles it; with none, startActivity throws
            // ActivityNotFoundException.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            // A required update stays on screen, so returning to the app shows it again.
            if (!mustUpdate) dismiss()
        }
    }

    override fun getLayoutId() = R.layout.dialog_update

    override fun getEnterAnimator(): AnimatorSet? = null

    override fun getExitAnimator(): AnimatorSet? = null

    override fun getDimAmount() = 0.8f
}
