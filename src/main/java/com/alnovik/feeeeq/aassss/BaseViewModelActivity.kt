/*
 * Activity base that creates the ViewModel and binds its observers inside setupScreen, before
 * initUi and initData run, so both of those can use mViewModel.
 */
package com.alnovik.feeeeq.aassss

import android.os.Bundle
import com.qqeef.qqee.vvvmm.bbssss.BaseViewModel

/**
 * ViewModel版本的Activity基类
 * 继承BaseActivity并添加ViewModel支持
 */
abstract class BaseViewModelActivity<VM : BaseViewModel> : BaseActivity() {


    /**
     * Reading it before setupScreen has run throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM

    override fun setupScreen(savedInstanceState: Bundle?) {
        mViewModel = createViewModel()
        bindObservers()
        super.setupScreen(savedInstanceState)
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

}
