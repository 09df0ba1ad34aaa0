/*
 * Inflates the tools layout and, once its views exist, binds each entry to an intent built on
 * click. Every intent carries a type extra, 0 unless given; only the power entry passes 1. Entries
 * marked needsStorage start their screen only from the requestPermissions callback.
 */
package com.app.cleaner.battery

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.util.common.requestPermissions
import app.util.common.storagePermissions
import app.utils.view.ClickUtils
import com.alnovik.feeeeq.battery.ApkCleanActivity
import com.alnovik.feeeeq.battery.DocumentSelectActivity
import com.alnovik.feeeeq.battery.MediaCleanActivity
import com.alnovik.feeeeq.battery.WasteCleanActivity
import com.alnovik.feeeeq.feedback.SettingsActivity
import com.dranetix.cleaner.battery.CleanRecordActivity
import com.tj.clear.zzwjglds.R

/**
 * The Tools tab: one entry per tool screen; the file cleaners ask for the storage permissions first.
 */
class ToolsFragment : Fragment() {

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tools, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        entry(view, R.id.tv_battery, BatteryActivity::class.java, false)
        // The only entry launched with type 1; every other screen receives the default 0.
        entry(view, R.id.tv_power, PowerOptimizeActivity::class.java, false, 1)
        entry(view, R.id.tv_cooling, CoolingActivity::class.java, false)
        entry(view, R.id.tv_clean_record, CleanRecordActivity::class.java, false)
        entry(view, R.id.tv_settings, SettingsActivity::class.java, false)
        entry(view, R.id.tv_apk_clean, ApkCleanActivity::class.java, true)
        entry(view, R.id.tv_waste_clean, WasteCleanActivity::class.java, true)
        entry(view, R.id.tv_media_clean, MediaCleanActivity::class.java, true)
        entry(view, R.id.tv_document_clean, DocumentSelectActivity::class.java, true)
    }

    /**
     * needsStorage decides whether the launch waits on the storage permission request; type goes
     * into the intent extra.
     */
    private fun entry(view: View, id: Int, target: Class<*>, needsStorage: Boolean, type: Int = 0) {
        ClickUtils.setClickListener(view.findViewById<TextView>(id)) {
            val activity = requireActivity()
            // Built on each click from the activity the fragment has at that moment.
            val intent = Intent(activity, target).putExtra("type", type)
            if (needsStorage) {
                // The fragment's own startActivity runs only when the permission callback runs.
                activity.requestPermissions(activity, storagePermissions) { startActivity(intent) }
            } else {
                startActivity(intent)
            }
        }
    }
}
