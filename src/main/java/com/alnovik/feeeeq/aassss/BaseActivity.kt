/*
 * Base for activities that fixes the creation order: theme, layout, portrait lock, registration
 * with CoreAppActivityUtil, status bar, listeners, then setupScreen, which runs initUi before
 * initData. Because the layout is set first, every subclass hook can look up its views. onDestroy
 * passes the activity to CoreAppActivityUtil.finishActivity, which pairs with the addActivity call
 * in onCreate.
 */
package com.alnovik.feeeeq.aassss

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.util.common.theme
import com.androidx.utilcode.CoreAppActivityUtil
import com.gyf.immersionbar.ImmersionBar

/**
 * Activity基类
 * 封装了通用的初始化流程
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so it is in effect when the window and
        // content views are created.
        setTheme(theme)
        super.onCreate(savedInstanceState)

        // 设置布局
        setContentView(getLayoutId())
        
        // Any exception from the orientation request is swallowed, so creation continues without
        // the portrait lock.
        try {
            // 锁定竖屏显示
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
            // 忽略异常
        }
        
        // 将当前Activity添加到管理器中
        CoreAppActivityUtil.getInstance().addActivity(this)

        setupStatusBar()
        initListeners()
        setupScreen(savedInstanceState)
    }

    open fun setupScreen(savedInstanceState: Bundle?) {
        initUi(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 将当前Activity从管理器中移除
        CoreAppActivityUtil.getInstance().finishActivity(this)
    }

    open fun setupStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * 初始化监听器
     * 子类可以重写此方法来设置监听器
     */
    open fun initListeners() {
        // 默认空实现，子类可选择性重写
    }

    /**
     * 初始化UI
     * 子类必须实现此方法，用于初始化界面相关的设置
     */
    abstract fun initUi(savedInstanceState: Bundle?)

    /**
     * 获取布局ID
     * 子类必须实现此方法，返回对应的布局资源ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化数据
     * 子类必须实现此方法，用于初始化数据相关的操作
     */
    abstract fun initData()

}
