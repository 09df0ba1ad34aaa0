/*
 * A ViewModel that only holds the CacheRepository passed to its constructor.
 */
package com.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.data.cache.CacheRepository

class RepositoryViewModel(val cacheRepository: CacheRepository) : ViewModel()
