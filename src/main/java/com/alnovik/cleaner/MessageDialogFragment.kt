/*
 * Shows a message dialog whose text comes from the string resource in messageRes, or
 * R.string.error_generic when it is null. Views are found through a per-id cache, and
 * onDestroyView empties that cache so a recreated view never gets views from the previous one.
 */
package com.alnovik.cleaner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tj.clear.zzwjglds.R

class MessageDialogFragment : DialogFragment() {

    /**
     * Must be set before onViewCreated runs; changing it later does not update the text already
     * shown.
     */
    var messageRes: Int? = null

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (getCachedView(R.id.tvMessage) as TextView).setText(getString(messageRes ?: R.string.error_generic))
    }

    /**
     * 清除视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * 通用缓存 View 查找器，找不到时返回 null
     */
    fun getCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }
}
