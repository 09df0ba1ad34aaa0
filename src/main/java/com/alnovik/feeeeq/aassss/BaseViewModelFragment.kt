/*
 * Fragment base that creates the ViewModel and binds observers at the start of lazyLoad, before
 * initView and initData. BaseFragment resets dataLoaded when the view is destroyed, so a recreated
 * view runs lazyLoad again and gets a new instance from createViewModel.
 */
package com.alnovik.feeeeq.aassss

import android.view.View
import com.qqeef.qqee.vvvmm.bbssss.BaseViewModel

/**
 * ViewModel版本的Fragment基类
 * 继承BaseFragment并添加ViewModel支持
 */
abstract class BaseViewModelFragment<VM : BaseViewModel> : BaseFragment() {

    val viewCache2: MutableMap<Int, View> = mutableMapOf()

    lateinit var viewModel: VM

    override fun lazyLoad() {
        viewModel = createViewModel()
        bindObservers()
        super.lazyLoad()
    }
    
    /**
     * 创建ViewModel实例
     * 子类需要实现此方法
     */
    abstract fun createViewModel(): VM
    
    /**
     * 绑定ViewModel观察者
     * 子类需要实现此方法
     */
    abstract fun bindObservers()


    /**
     * 清除视图缓存
     */
    override fun clearViewCache() {
        viewCache2.clear()
    }

    /**
     * Fragment销毁时清除视图缓存
     * 子类可以重写此方法并添加自定义清理逻辑
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
