/*
 * A ViewModel that only holds the CacheSource passed to its constructor.
 */
package com.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.data.cache.CacheSource

class SourceViewModel(val cacheSource: CacheSource) : ViewModel()
