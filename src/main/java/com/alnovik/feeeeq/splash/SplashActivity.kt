/*
 * Shows a splash screen that first makes sure the user has accepted the privacy terms, then
 * launches the main screen. initUi starts loading the agreement links into AgreementStore. If
 * consent is already recorded, it goes straight to showSplashAnimation. Otherwise it waits for the
 * agreement dialog, where agreeing leads to showSplashAnimation and cancelling closes the
 * activity. showSplashAnimation publishes launcher shortcuts once, plays the animation, stores the
 * incoming "index" in currentIndex and schedules mainRunnable. After the delay, startMainActivity
 * forwards currentIndex to MainActivity and finishes this activity.
 */
package com.alnovik.feeeeq.splash

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import cleaner.core.data.store.AgreementStore
import common.util.android.tools.ChannelUtil
import lib.net.api.ApiClient
import lib.privacy.config.PrivacyConfig
import cleaner.ui.dialog.agreement.AgreementDialog

import com.alnovik.cleaner.MainActivity
import com.alnovik.feeeeq.aassss.BaseActivity
import com.bumptech.glide.Glide
import com.core.application.App
import com.tj.clear.zzwjglds.R

class SplashActivity : BaseActivity() {
    /**
     * Bound to the main looper so mainRunnable runs on the UI thread; onDestroy clears it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val mainRunnable = Runnable {
        goMain()
    }

    /**
     * Stays 0 until showSplashAnimation reads the launching intent's "index" extra, which also
     * defaults to 0, and is then forwarded unchanged to MainActivity.
     */
    private var currentIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Agreement loading starts before the consent check, but on the network path it finishes
     * asynchronously, so the store may still lack the links when the dialog appears.
     */
    override fun initUi(savedInstanceState: Bundle?) {
        // 加载协议链接
        loadAgreements()
        
        // 检查是否已经同意隐私政策
        if (PrivacyConfig.isAgreed()) {
            // 已经同意，直接显示启动动画
            showSplashAnimation()
        } else {
            // 未同意，显示隐私提示对话框
            AgreementDialog.show(this, object : AgreementDialog.AgreementListener {
                override fun onAgree() {
                    // 设置隐私弹窗同意标志
                    PrivacyConfig.setAgreed(true)
                    // Runs only after the agreed flag has been saved, and before the splash
                    // animation starts.
                    App.getInstance().initAfterPrivacyAgreed()
                    // 显示启动动画
                    showSplashAnimation()
                }

                override fun onCancel() {
                    // Closes the screen without opening MainActivity.
                    finish()
                }
            })
        }
    }

    private fun showSplashAnimation() {
        // Reached only after consent, on both the already-agreed path and the dialog path.
        createShortcuts()
        val llSplashAni = findViewById<LinearLayout>(R.id.ll_splash_ani)
        llSplashAni.visibility = View.VISIBLE
        // The animated drawable is loaded without being kept in Glide's memory cache.
        Glide.with(this).load(R.drawable.splash_circle).skipMemoryCache(true).into(findViewById<ImageView>(R.id.iv_ani))
        currentIndex = intent.getIntExtra("index", 0)
        // MainActivity opens 3000 ms later; during this wait the back key is swallowed by
        // onKeyDown.
        handler.postDelayed(mainRunnable, 3000)
    }

    override fun initData() {

    }

    private fun goMain() {
        startMainActivity()
    }

    private fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", currentIndex)
        intent.putExtra("fromTag", 1)
        // If MainActivity already exists in the task, every activity above it is cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Removes the splash from the back stack, so pressing back in MainActivity does not return
        // here.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending mainRunnable so MainActivity is not started after this activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Every back press that reaches this activity is consumed, so the user cannot leave the
        // splash with back.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun loadAgreements() {
        // 百度渠道使用静态URL
        if (ChannelUtil.getChannel(this).equals("baidu")) {
            AgreementStore.put("privacy_agreement", "https://agreements.example/protocol/privacy.html")
            AgreementStore.put("user_agreement", "https://agreements.example/protocol/user.html")
            AgreementStore.put("sdk_list_agreement", "https://agreements.example/protocol/sdk_list.html")
            AgreementStore.put("detailed_list_agreement", "https://agreements.example/protocol/detailed_list.html")
            return
        }

        // 非百度渠道使用API获取
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val api = ApiClient(2).getApiService()
                val result = api.getAgreementList()
                // Links are written only for code 200 with a non-null list. Types 1, 2, 7 and 8
                // map to the four keys, null entries and other types are ignored, and a later
                // entry of the same type overwrites an earlier one.
                if (result.code == 200 && result.data != null) {
                    for (agreement in result.data) {
                        if (agreement != null && agreement.protocolType == 1) {
                            AgreementStore.put("privacy_agreement", agreement.protocolUrl)
                        }
                        if (agreement != null && agreement.protocolType == 2) {
                            AgreementStore.put("user_agreement", agreement.protocolUrl)
                        }
                        if (agreement != null && agreement.protocolType == 7) {
                            AgreementStore.put("sdk_list_agreement", agreement.protocolUrl)
                        }
                        if (agreement != null && agreement.protocolType == 8) {
                            AgreementStore.put("detailed_list_agreement", agreement.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {
                // 忽略异常
            }
        }
    }

    private fun createShortcuts() {
        // Dynamic shortcuts exist from API 25; below that nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                // 检查是否已经创建过快捷方式
                val prefHelper = AgreementStore
                // Once the flag is set, the shortcuts are never rebuilt. An exception before the
                // flag is written leaves it unset, so the work is retried on the next launch.
                if (prefHelper.getBoolean("isShortcutCreated", false)) {
                    return
                }
                
                val shortcutManager = getSystemService(ShortcutManager::class.java)
                val shortcutInfoList: MutableList<ShortcutInfo> = ArrayList()

                var label = resources.getString(R.string.clear)
                var longLabel = resources.getString(R.string.clear)
                // The label string is passed as the shortcut ID, and ranks 0 to 3 set the order.
                // Each tag reaches MainActivity as the "intent" extra.
                var shortcutInfo = createShortcut(label, longLabel, 0, R.drawable.advance_music, "music")
                if (shortcutInfo != null) {
                    shortcutInfoList.add(shortcutInfo)
                }
                label = resources.getString(R.string.bdcs)
                longLabel = resources.getString(R.string.bdcs)
                shortcutInfo = createShortcut(label, longLabel, 1, R.drawable.advance_video, "video")
                if (shortcutInfo != null) {
                    shortcutInfoList.add(shortcutInfo)
                }
                label = resources.getString(R.string.cqsd)
                longLabel = resources.getString(R.string.cqsd)
                shortcutInfo = createShortcut(label, longLabel, 2, R.drawable.advance_file, "fifle")
                if (shortcutInfo != null) {
                    shortcutInfoList.add(shortcutInfo)
                }
                label = resources.getString(R.string.sjjs)
                longLabel = resources.getString(R.string.sjjs)
                shortcutInfo = createShortcut(label, longLabel, 3, R.drawable.advance_photo, "photo")
                if (shortcutInfo != null) {
                    shortcutInfoList.add(shortcutInfo)
                }
                
                // Replaces the whole set of dynamic shortcuts. If the manager is null, nothing is
                // published, yet the flag below is still set.
                shortcutManager?.dynamicShortcuts = shortcutInfoList
                
                // 标记快捷方式已创建
                prefHelper.put("isShortcutCreated", true)
            } catch (e: Exception) {
                // 即使出错也继续执行
                e.printStackTrace()
            }
        }
    }

    private fun createShortcutIntent(intent: String?): Intent {
        val shortcutIntent = Intent(this, MainActivity::class.java)
        // Shortcut intents must carry an action, or building the ShortcutInfo fails.
        shortcutIntent.action = Intent.ACTION_MAIN
        shortcutIntent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        shortcutIntent.putExtra("intent", intent)
        return shortcutIntent
    }

    /**
     * The first argument becomes the ID and the second is used for both the short and the long
     * label.
     */
    private fun createShortcut(
        shortId: String,
        shortLabel: String,
        rank: Int,
        iconResId: Int,
        intent: String?
    ): ShortcutInfo? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutIntent = createShortcutIntent(intent)
            return if (shortcutIntent != null) {
                ShortcutInfo.Builder(this, shortId)
                    .setShortLabel(shortLabel.toString())
                    .setLongLabel(shortLabel)
                    .setRank(rank)
                    .setIcon(Icon.createWithResource(this, iconResId))
                    .setIntent(shortcutIntent!!)
                    .build()
            } else null
        }
        // Below API 25 the method returns null, and createShortcuts skips null results.
        return null
    }
}
