/*
 * A ViewModel that only holds the CacheBinding passed to its constructor.
 */
package com.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.data.cache.CacheBinding

class BindingViewModel(val cacheBinding: CacheBinding) : ViewModel()
