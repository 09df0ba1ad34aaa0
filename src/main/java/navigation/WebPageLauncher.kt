/*
 * Starts WebActivity through an explicit intent that carries the page link, title and type as
 * extras.
 */
package navigation

import android.content.Context
import android.content.Intent

import web.WebActivity

object WebPageLauncher {

    /**
     * 打开线上单页(web)即WebActivity
     * @param context
     * @param linkPage 链接
     */
    fun openWebPage(context: Context?, linkPage: String?, title: String?, type: Int = 0) {
        val intent = Intent()
        intent.putExtra("url", linkPage)
        intent.putExtra("title", title)
        intent.putExtra("type", type)
        // A null context throws NullPointerException here, so no activity is started.
        intent.setClass(context!!, WebActivity::class.java)
        context.startActivity(intent)
    }

}
