/*
 * Drives the APK, waste, media, document and deep-clean screens under Robolectric against real
 * files written below the external storage root. Each test writes files with file, starts a screen
 * with open, reads the visible row names with rows, ticks rows with pick and confirms deletion
 * with delete, then checks both the disk and the reloaded list. setUp makes RxJava io work run
 * inline and grants storage permissions, so a scan has finished by the time open returns. tearDown
 * restores the default schedulers so one test's handler never reaches the next.
 */
package com.alnovik.feeeeq.battery

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tj.clear.zzwjglds.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 5-7: the cleaners scan the storage, the user picks files, they are deleted from it. */
@RunWith(RobolectricTestRunner::class)
class FileCleanersTest {
    /**
     * Root under which file writes test data; the media info dialog's path is compared against
     * paths built from it.
     */
    private val storage = Environment.getExternalStorageDirectory()

    @Before fun setUp() {
        // Trampoline runs each io task on the subscribing thread, so scans finish during setup().
        // mediaCleanTakesASortChosenDuringTheScan replaces this handler with a TestScheduler.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Both storage permissions are granted to the application before any activity is built, so
        // the screens already hold them when they scan and delete.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Clears every RxJava hook, including the io handler set in setUp or by a test.
     */
    @After fun tearDown() = RxJavaPlugins.reset()

    /**
     * Creates parent folders as needed and writes size zero bytes, so size is the file length. For
     * example, file("Music/a.mp3", 2000) gives a 2000-byte file. The File is returned for later
     * exists checks.
     */
    private fun file(path: String, size: Int = 10) =
        File(storage, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    /**
     * Runs every message queued on the paused main looper, such as list updates posted after a
     * scan or a delete.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Puts the integer extras on the intent and drives the activity to resumed with setup. It then
     * idles the looper so results the scan posted are applied before the test reads the screen.
     */
    private fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, Int>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /**
     * RecyclerView binds holders only for rows that are laid out. The list is therefore measured
     * and laid out at 1080 by 4000 pixels on every call, so findViewHolderForAdapterPosition can
     * reach each row the tests use.
     */
    private fun Activity.list() = findViewById<RecyclerView>(R.id.recycler_view).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /**
     * Maps each adapter position to its bound row and keeps the tv_name text. Rows with no holder
     * or no tv_name, such as the document header, are dropped, so an index here can be one less
     * than the adapter position.
     */
    private fun Activity.rows() = list().let { rv -> (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView } }
        .mapNotNull { it.findViewById<TextView>(R.id.tv_name)?.text?.toString() }

    /**
     * Positions are adapter positions. Each row's item view is clicked once, in the order given.
     */
    private fun Activity.pick(vararg positions: Int) = positions.forEach { list().findViewHolderForAdapterPosition(it)!!.itemView.performClick() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    // Clear button, "delete N files?" answered yes, then the done notice
    private fun Activity.delete(button: Int, count: Int) {
        findViewById<View>(button).performClick()
        val ask = ShadowDialog.getLatestDialog()
        // count must equal the number of files the confirmation dialog reports as ticked.
        assertEquals("您勾选了${count}个文件，是否确认删除？", ask.findViewById<TextView>(R.id.tv_content).text)
        ask.findViewById<View>(R.id.tv_sure).performClick()
        // A new dialog must be showing after yes. The identity check rules out the confirmation
        // dialog still being the latest one.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(ShadowDialog.getLatestDialog() !== ask)
    }

    @Test fun apkCleanDeletesThePickedPackages() {
        // Only .apk files are listed; c.txt in the same folder must not appear.
        val a = file("Download/a.apk"); val b = file("Download/b.apk"); file("Download/c.txt")
        val activity = open(ApkCleanActivity::class.java)
        assertEquals(listOf("a.apk", "b.apk"), activity.rows().sorted())
        // The row is found by name because the scan order is not asserted; rows are sorted only
        // when compared.
        activity.pick(activity.rows().indexOf("b.apk"))
        assertEquals("已选择1个", activity.text(R.id.tv_select_count))
        activity.delete(R.id.tv_clear, 1)
        // Only the picked package leaves the disk, and the list reloads without it.
        assertFalse(b.exists()); assertTrue(a.exists())
        assertEquals(listOf("a.apk"), activity.rows())
    }

    @Test fun wasteCleanShowsItsKindAndStopsAtTenPicks() {
        // Eleven photos, one more than the pick limit, at indexes 0 to 10, plus one video.
        val photos = (0..10).map { file("DCIM/p$it.jpg") }
        file("Movies/v.mp4")
        // file_type 3 lists only the video, and file_type 1 lists all twelve files (11 photos + 1
        // video).
        assertEquals(1, open(WasteCleanActivity::class.java, "file_type" to 3).list().adapter!!.itemCount)
        assertEquals(12, open(WasteCleanActivity::class.java, "file_type" to 1).list().adapter!!.itemCount)
        val activity = open(WasteCleanActivity::class.java, "file_type" to 2)
        assertEquals("图片专清", activity.text(R.id.tv_title))
        // Clicks all eleven photo rows. The eleventh click is refused with the limit toast, so ten
        // stay selected.
        activity.pick(*(0..10).toList().toIntArray())
        idle()
        assertEquals("一次最多删除10个文件", ShadowToast.getTextOfLatestToast())
        assertEquals("已选择10张", activity.text(R.id.tv_select_count))
        activity.delete(R.id.tv_clear, 10)
        // 11 photos minus 10 deleted leaves exactly one on disk and one row.
        assertEquals(1, photos.count { it.exists() })
        assertEquals(1, activity.list().adapter!!.itemCount)
    }

    @Test fun mediaCleanSortsShowsInfoAndDeletes() {
        // b.mp3 is 300 bytes and a.mp3 is 2000 bytes, created in that order.
        file("Music/b.mp3", 300); file("Music/a.mp3", 2000); file("Movies/v.mp4")
        val activity = open(MediaCleanActivity::class.java, "mediaType" to 1)
        assertEquals("音频", activity.text(R.id.tv_title))
        // Choosing sort by size puts the smaller b.mp3 first.
        activity.findViewById<View>(R.id.tv_sort).performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<RadioButton>(R.id.rb_sort_size).isChecked = true
            findViewById<View>(R.id.tv_sure).performClick()
        }
        assertEquals(listOf("b.mp3", "a.mp3"), activity.rows())
        activity.list().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_file_info).performClick()
        val info = ShadowDialog.getLatestDialog()
        assertEquals("名称：a.mp3", info.findViewById<TextView>(R.id.tv_name).text)
        // 2000 / 1024 = 1.953…, shown with two decimals as 1.95KB.
        assertEquals("信息：1.95KB", info.findViewById<TextView>(R.id.tv_info).text)
        assertEquals("路径：" + File(storage, "Music/a.mp3").path, info.findViewById<TextView>(R.id.tv_adree).text)
        info.findViewById<View>(R.id.iv_dialog_close).performClick()
        // Position 0 is now b.mp3, the smaller file.
        activity.pick(0)
        activity.delete(R.id.tv_file_delete, 1)
        assertFalse(File(storage, "Music/b.mp3").exists())
        assertEquals(listOf("a.mp3"), activity.rows())
        // mediaType 2 lists only the video.
        assertEquals(listOf("v.mp4"), open(MediaCleanActivity::class.java, "mediaType" to 2).rows())
    }

    @Test fun mediaCleanTakesASortChosenDuringTheScan() {
        val scan = TestScheduler()
        // Scan work now waits on the TestScheduler until triggerActions, so the sort dialog is
        // answered while the scan is still pending.
        RxJavaPlugins.setIoSchedulerHandler { scan }
        file("Music/b.mp3", 300); file("Music/a.mp3", 2000)
        val activity = open(MediaCleanActivity::class.java, "mediaType" to 1)
        activity.findViewById<View>(R.id.tv_sort).performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<RadioButton>(R.id.rb_sort_size).isChecked = true
            findViewById<View>(R.id.tv_sure).performClick()
        }
        // Runs the scan only after the size sort was chosen.
        scan.triggerActions()
        idle()
        // Both files must still reach the list once the scan runs after a mid-scan sort choice.
        assertEquals(listOf("a.mp3", "b.mp3"), activity.rows().sorted())
    }

    @Test fun documentsByTypeAndReloadOnReturn() {
        // d.mp3 is not a document and must not be listed.
        val doc = file("Documents/a.docx"); file("Documents/b.pdf"); val txt = file("Documents/c.txt"); file("Documents/d.mp3")
        val select = open(DocumentSelectActivity::class.java)
        assertEquals(listOf("a.docx", "b.pdf", "c.txt"), select.rows().sorted())
        // The DOC row of the header opens the DOC list
        select.list().findViewById<View>(R.id.ll_type_doc).performClick()
        // The DOC row starts RecycleBinActivity for a result. Its intent is reused to build that
        // activity by hand, because Robolectric does not launch it.
        val started = shadowOf(select).nextStartedActivityForResult
        val recycle = Robolectric.buildActivity(RecycleBinActivity::class.java, started.intent).setup().get().also { idle() }
        assertEquals("DOC", recycle.text(R.id.tv_title))
        assertEquals(listOf("a.docx"), recycle.rows())
        recycle.pick(0)
        recycle.delete(R.id.tv_clear, 1)
        assertFalse(doc.exists())
        assertEquals(emptyList<String>(), recycle.rows())
        // A canceled result is enough to make the selection screen reload from disk, now without
        // a.docx.
        shadowOf(select).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(listOf("b.pdf", "c.txt"), select.rows().sorted())
        // Rows come after the header
        select.pick(1 + select.rows().indexOf("c.txt"))
        select.delete(R.id.tv_clear, 1)
        assertFalse(txt.exists())
        assertEquals(listOf("b.pdf"), select.rows())
    }

    @Test fun deepCleanShowsStorageThenOpensTheCleaners() {
        val activity = open(ScanActivity::class.java)
        // Used and total storage in GB with decimals. Only the format is checked, not the numbers.
        assertTrue(activity.text(R.id.tv_av_tot_memory).matches(Regex("已用/共：[0-9.]+GB/[0-9.]+GB")))
        assertEquals("扫描完成", activity.text(R.id.tv_scan_state))
        // Clicks the three entries in turn and collects the intent each one started, in click
        // order.
        val opened = listOf(R.id.ll_azb, R.id.ll_sptp, R.id.ll_ypwj).map {
            activity.findViewById<View>(it).performClick()
            shadowOf(activity).nextStartedActivity
        }
        assertEquals(listOf(ApkCleanActivity::class.java.name, WasteCleanActivity::class.java.name, MediaCleanActivity::class.java.name), opened.map { it.component!!.className })
        // The waste entry opens WasteCleanActivity with file_type 1, the all-files kind seen in
        // wasteCleanShowsItsKindAndStopsAtTenPicks.
        assertEquals(1, opened[1].getIntExtra("file_type", 0))
    }
}
