/*
 * Thin wrappers over ImmersionBar: setTitleBar only pads a view, while the other two each build a
 * bar setup with with() and apply it through init().
 */
package app.common.ui.helper

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Status-bar helper over ImmersionBar, used by every screen.
 */
object ImmersiveBarHelper {
    // Pads the title bar by the status-bar height so it sits below the bar
    fun attach(activity: Activity, view: View) {
        ImmersionBar.setTitleBar(activity, view)
    }

    // true gives dark status-bar text and icons, for light pages
    fun setLightStatusBar(activity: Activity, darkFont: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(darkFont).init()
    }

    /**
     * Lets page content show behind the status bar.
     */
    fun setStatusBarTransparent(activity: Activity) {
        ImmersionBar.with(activity).transparentStatusBar().init()
    }
}
