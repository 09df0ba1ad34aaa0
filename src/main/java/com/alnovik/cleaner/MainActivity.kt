/*
 * Hosts four tabs in one container by hiding every tab fragment and then showing or adding the
 * chosen one, which is created lazily on its first visit. Before marking the chosen tab, each
 * tab's selected flag, text colour and icon are reset. An AutoCleanEvent from EventBus starts a
 * per-minute timer. Once the due second has passed and the stored switch is on, it gathers three
 * file categories, removes the second category's paths from the file database, records the
 * category sizes in ScanResult and opens the result screen. An intent extra named intent opens a
 * cleaning screen for one file category, after asking for all files access on Android 11 and
 * later.
 */
package com.alnovik.cleaner

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import app.util.common.requestPermissions
import app.util.common.storagePermissions
import common.database.file.FileDatabase
import cleaner.core.data.store.AgreementStore
import common.core.data.util.FileQuery
import common.core.data.util.ScanResult
import org.jetbrains.anko.startActivityForResult

import com.alnovik.feeeeq.aassss.BaseActivity
import com.alnovik.feeeeq.battery.DocumentSelectActivity
import com.alnovik.feeeeq.battery.HomeFragment
import com.alnovik.feeeeq.battery.MediaCleanActivity
import com.alnovik.feeeeq.battery.ResultActivity
import com.alnovik.feeeeq.battery.WasteCleanActivity
import com.alnovik.feeeeq.horoscope.HoroscopeFragment
import com.app.cleaner.adapter.MonthBillFragment
import com.app.cleaner.battery.ToolsFragment
import com.gyf.immersionbar.ImmersionBar
import com.nnnvhhyq.adlf.AutoCleanEvent
import com.nnnvhhyq.adlf.FileItem
import com.tj.clear.zzwjglds.R
import com.umeng.analytics.MobclickAgent

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {

    /**
     * Each tab fragment stays null until its tab is first shown. Once created it is kept and only
     * hidden or shown, so its state lives on across tab switches.
     */
    private var tabOneFragment: HomeFragment? = null
    private var tabThreeFragment: MonthBillFragment? = null
    private var tabTwoFragment: HoroscopeFragment? = null
    private var tabFourFragment: ToolsFragment? = null
    /**
     * Holds the time in ms of the back press that showed the exit toast. Starting at 0 makes the
     * first press always show it.
     */
    private var lastBackPressTime = 0L
    /**
     * Bound to the looper of the thread that builds the activity, the main thread, so the timer
     * task can post field updates back to it.
     */
    private val handler = Handler()

    /**
     * Filled by loadCategoryItems on each auto clean and read by categorySize. Categories one and
     * three get new lists, while category two is cleared and refilled in place.
     */
    private var categoryOneItems: List<FileItem> = ArrayList()
    private var categoryTwoItems: MutableList<FileItem> = ArrayList()
    private var categoryThreeItems: List<FileItem> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {
    }

    /**
     * Registering first lets an AutoCleanEvent reach onEvent, and onDestroy unregisters. The home
     * fragment is created here because showFirstTab adds it with !! and would throw on null.
     */
    override fun initUi(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        if (tabOneFragment == null)
            tabOneFragment = HomeFragment()

        showFirstTab()
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener { view -> onTabOneClicked(view) }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener { view -> onTabTwoClicked(view) }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener { view -> onTabThreeClicked(view) }
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener { view -> onTabFourClicked(view) }
    }

    private fun onTabOneClicked(view: View) {
        // A tap on the tab already selected does nothing, so no empty transaction is committed and
        // the analytics event is not sent again.
        if (findViewById<LinearLayout>(R.id.ll_one).isSelected) return
        val ft = supportFragmentManager.beginTransaction()
        // Hiding every existing fragment and resetting all tab visuals first leaves exactly one
        // fragment shown and one tab selected after commit.
        hideAllFragments(ft)
        resetTabStates()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        MobclickAgent.onEvent(this, "qlzq")
        // Adds the fragment only on the first visit; later visits show the hidden instance.
        if (tabOneFragment == null) {
            tabOneFragment = HomeFragment()
            ft.add(R.id.frame_content, tabOneFragment!!)
        } else
            ft.show(tabOneFragment!!)
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.selectColor))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_home)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
        ft.commit()
    }

    /**
     * Follows the same flow as tab one, without the analytics event.
     */
    private fun onTabTwoClicked(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_two).isSelected) return
        val ft = supportFragmentManager.beginTransaction()
        hideAllFragments(ft)
        resetTabStates()
        ImmersionBar.with(this).statusBarDarkFont(true).init()

        if (tabTwoFragment == null) {
            tabTwoFragment = HoroscopeFragment()
            ft.add(R.id.frame_content, tabTwoFragment!!)
        } else
            ft.show(tabTwoFragment!!)
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.selectColor))
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_horoscope)
        findViewById<LinearLayout>(R.id.ll_two).isSelected = true
        ft.commit()
    }

    private fun onTabThreeClicked(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_three).isSelected) return
        val ft = supportFragmentManager.beginTransaction()
        hideAllFragments(ft)
        resetTabStates()
        ImmersionBar.with(this).statusBarDarkFont(true).init()

        if (tabThreeFragment == null) {
            tabThreeFragment = MonthBillFragment()
            ft.add(R.id.frame_content, tabThreeFragment!!)
        } else
            ft.show(tabThreeFragment!!)
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.selectColor))
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_financeq)
        findViewById<LinearLayout>(R.id.ll_three).isSelected = true
        ft.commit()
    }

    private fun onTabFourClicked(view: View) {
        if (findViewById<LinearLayout>(R.id.ll_four).isSelected) return
        val ft = supportFragmentManager.beginTransaction()
        hideAllFragments(ft)
        resetTabStates()
        ImmersionBar.with(this).statusBarDarkFont(true).init()

        if (tabFourFragment == null) {
            tabFourFragment = ToolsFragment()
            ft.add(R.id.frame_content, tabFourFragment!!)
        } else
            ft.show(tabFourFragment!!)
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.selectColor))
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_tools)
        findViewById<LinearLayout>(R.id.ll_four).isSelected = true
        ft.commit()
    }

    // Fragment隐藏方法
    private fun hideAllFragments(transaction: androidx.fragment.app.FragmentTransaction) {
        // A tab not yet visited has a null fragment and nothing to hide, so it is skipped.
        tabOneFragment?.let { transaction.hide(it) }
        tabThreeFragment?.let { transaction.hide(it) }
        tabTwoFragment?.let { transaction.hide(it) }
        tabFourFragment?.let { transaction.hide(it) }
    }

    // 重置Tab状态
    private fun resetTabStates() {
        // Every tab gets its unselected colour and icon; the click handler then applies the
        // selected variants to the chosen tab only.
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.noticeColor))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.noticeColor))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.noticeColor))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.noticeColor))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_homeq)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.ic_horoscopeq)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.ic_financew)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.ic_toolsq)
    }

    /**
     * Used only at start, so it adds the home fragment without hiding anything. It applies the
     * same selected styling as onTabOneClicked, and marking ll_one selected makes a first tap on
     * it a no-op.
     */
    private fun showFirstTab() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.frame_content, tabOneFragment!!)
        transaction.commit()
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.selectColor))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.ic_home)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: AutoCleanEvent) {
        // dueSeconds is in seconds since the epoch, since the timer compares it with the clock
        // divided by 1000.
        scheduleAutoClean(bean.dueSeconds)
    }

    private var autoCleanTimer: Timer? = null
    private fun scheduleAutoClean(dueSeconds: Long) {
        // Cancels any earlier timer, so only the most recent event's schedule keeps running.
        if (autoCleanTimer != null) {
            autoCleanTimer?.cancel()
            autoCleanTimer = null
        }
        val timer = Timer()
        autoCleanTimer = timer
        // The first check runs at once (delay 0), then every 60 000 ms, on the Timer's own
        // background thread rather than the main thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // dueSeconds is compared against seconds since the epoch; passing milliseconds
                // would keep the check false.
                val currentSecond = System.currentTimeMillis() / 1000
                // The test is strictly greater. With dueSeconds 1000, a check at 1 000 999 ms
                // gives 1000 and waits for the next minute; one at 1 001 000 ms gives 1001 and
                // goes on.
                if (currentSecond > dueSeconds) {
                    // The switch is read on every tick, so turning it on later lets a pending
                    // timer run the clean at its next check.
                    if (AgreementStore.getBoolean("autoCleanIsOpen")) {
                        // 自动清理逻辑
                        loadCategoryItems()
                        // The timer stops only after a clean has run; while autoCleanIsOpen is
                        // false, it keeps checking every minute. Only this task's own timer stops:
                        // one that a newer event scheduled meanwhile stays.
                        timer.cancel()
                        // Clears the field on the main thread, and only if it still holds this
                        // timer.
                        handler.post { if (autoCleanTimer === timer) autoCleanTimer = null }
                    }
                }
            }
        }, 0, 60 * 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // No saved state is handed on: restored tab fragments would lie under the fresh home tab
        // that initUi adds, and no field would track them.
        super.onCreate(null)

        // A launch from another component can name the category to open in the intent extra.
        handleIntentAction(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // A new intent delivered to the running instance has its extra handled the same way as at
        // creation.
        handleIntentAction(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops further events, and removing all handler callbacks drops a pending
        // post from the timer task.
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        // The auto clean timer's thread ends with the activity too
        autoCleanTimer?.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the all files access screen: the category asked for opens once it is granted
        if (requestCode == 1001 && Environment.isExternalStorageManager()) allFilesAccessCallback?.invoke()
    }


    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: presses at 10 000 and 11 500 ms are 1 500 apart, so the second one finishes. A
        // press at 12 100 after one at 10 000 only shows the toast again and restarts the window.
        if (currentTime - lastBackPressTime > 2000) { // 如果两次按下间隔超过2秒
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    // 1. 加载数据
    private fun loadCategoryItems() {
        // Categories one and three come from FileQuery. Category two is built from the database
        // rows returned for 1, each copied into a FileItem.
        categoryOneItems = FileQuery.query(this, 11).toList()
        var tempFiles = FileDatabase.getInstance(this).queryFiles(1)
        // Emptied first, so like the other two categories it holds this run's items only.
        categoryTwoItems.clear()
        for (fileInfo in tempFiles) {
            categoryTwoItems.add(
                FileItem(
                    fileInfo.name,
                    fileInfo.path,
                    fileInfo.size,
                    true,
                    fileInfo.date,
                    1
                )
            )
        }
        categoryThreeItems = FileQuery.query(this, 7).toList()

        // Only category two is passed on, so only its paths are removed from the database, while
        // all three still count toward the sizes.
        openResultPage(categoryTwoItems)
    }

    private fun openResultPage(items: List<FileItem>?) {
        // A null or empty list skips the deletion but still records sizes and opens the result
        // screen.
        if (items != null && items.isNotEmpty()) {
            for (item in items) {
                FileDatabase.getInstance(this).deleteFile(item.path)
            }
        }

        // Sizes come from the in-memory lists, so entries just removed from the database still
        // count.
        ScanResult.setSizes(
            categorySize(1), categorySize(2),
            categorySize(3)
        )
        startActivity(Intent(this, ResultActivity::class.java))
    }

    /**
     * Works out each category's total only as far as it needs. Any number other than 1 to 3
     * returns the sum of all three. Example: sizes 100, 50 and 25 give 50 for 2 and 175 for 0.
     */
    private fun categorySize(category: Int): Long {
        val size1 = totalSize(categoryOneItems)
        if (category == 1) {
            return size1
        }
        val size2 = totalSize(categoryTwoItems)
        if (category == 2) {
            return size2
        }

        val size3 = totalSize(categoryThreeItems)
        if (category == 3) {
            return size3
        }

        return size1 + size2 + size3
    }

    /**
     * Sums the sizes as a Long; an empty list gives 0.
     */
    private fun totalSize(mList: List<FileItem>): Long {
        var total: Long = 0
        for (item in mList) {
            total += item.size
        }
        return total
    }

    private fun handleIntentAction(intent: Intent?) {
        // A missing or empty extra does nothing.
        val intentType = intent?.getStringExtra("intent")
        if (!intentType.isNullOrEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // If all files access is not yet granted, the callback waits for the return from
                // the settings screen (onActivityResult) and runs once access is granted there.
                requireAllFilesAccess { openCategory(intentType) }
            } else {
                openCategory(intentType)
            }
            // Removed from the activity's own intent so the category is not opened again when that
            // intent is read later.
            getIntent().removeExtra("intent")
        }
    }

    private fun openCategory(intentType: String) {
        // Unknown values fall to the empty else. Each branch asks for storage permissions and
        // starts its screen with request code 999 from the callback passed to requestPermissions.
        // Photo opens WasteCleanActivity with file_type 2, video and music open MediaCleanActivity
        // with mediaType 2 and 1, and fifle opens DocumentSelectActivity with no extras.
        when (intentType) {
            "photo" -> {
                val perms = storagePermissions
                requestPermissions(this, perms) {
                    startActivityForResult<WasteCleanActivity>(
                        999,
                        Pair("file_type", 2)
                    )
                }
            }

            "video" -> {
                val perms = storagePermissions
                requestPermissions(this, perms) {
                    startActivityForResult<MediaCleanActivity>(
                        999,
                        Pair("mediaType", 2)
                    )
                }
            }

            "music" -> {
                val perms = storagePermissions
                requestPermissions(this, perms) {
                    startActivityForResult<MediaCleanActivity>(
                        999,
                        Pair("mediaType", 1)
                    )
                }
            }

            "fifle" -> {
                val perms = storagePermissions
                requestPermissions(this, perms) {
                    startActivityForResult<DocumentSelectActivity>(
                        999
                    )
                }
            }

            else -> {

            }
        }
    }

    /**
     * Set only when the user confirms the dialog, and invoked by onActivityResult for request code
     * 1001 once access is granted.
     */
    private var allFilesAccessCallback: (() -> Unit)? = null

    /**
     * The default code 1001 matches the check in onActivityResult; with any other code the stored
     * callback would not run there.
     */
    private fun requireAllFilesAccess(requestCode: Int = 1001, callback: (() -> Unit)? = null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                // Closing the dialog any way other than the positive button leaves the callback
                // unset, so nothing opens.
                AlertDialog.Builder(this)
                    .setMessage("本程序需要您同意允许访问所有文件权限")
                    .setPositiveButton("确定") { _, _ ->
                        allFilesAccessCallback = callback
                        val intent = Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION")
                        startActivityForResult(intent, requestCode)
                    }
                    .show()
            } else {
                // Access is already held, so the callback runs at once.
                callback?.invoke()
            }
        } else {
            callback?.invoke()
        }
    }
}
