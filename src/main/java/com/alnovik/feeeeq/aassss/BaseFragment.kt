/*
 * Base for fragments that waits to call initView and initData until the fragment first resumes
 * while not hidden. onDestroyView resets dataLoaded and empties the view cache, so a recreated
 * view is set up again on its next resume.
 */
package com.alnovik.feeeeq.aassss

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment普通基类
 * 不依赖ViewModel的通用Fragment基类
 */
abstract class BaseFragment : Fragment() {
    /**
     * True once lazyLoad has run for the current view; it stops onResume from running lazyLoad
     * again.
     */
    var dataLoaded: Boolean = false
    val viewCache: MutableMap<Int, View> = mutableMapOf()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * 首次可见时初始化视图和数据
     */
    open fun lazyLoad() {
        initView()
        initData()
    }
    
    /**
     * 获取布局ID
     * 子类必须实现此方法
     */
    abstract fun getLayoutId(): Int
    
    /**
     * 初始化视图
     * 子类必须实现此方法
     */
    abstract fun initView()
    
    /**
     * 初始化数据
     * 子类必须实现此方法
     * 只在首次显示时执行
     */
    abstract fun initData()
    
    /**
     * 清除视图缓存
     * 在onDestroyView时调用，避免视图泄漏
     */
    open fun clearViewCache() {
        viewCache.clear()
    }
    
    /**
     * Fragment销毁时清除视图缓存
     * 子类可以重写此方法并添加自定义清理逻辑
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
        clearViewCache()
    }
    
    /**
     * Fragment可见时的处理
     * 采用首次懒加载 + 防重复调用策略
     */
    override fun onResume() {
        super.onResume()
        // 防重复调用：只有首次可见时才加载数据
        if (!dataLoaded && !isHidden) {
            lazyLoad()
            dataLoaded = true
        }
    }
}
