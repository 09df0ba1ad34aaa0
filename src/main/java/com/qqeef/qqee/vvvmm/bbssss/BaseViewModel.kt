package com.qqeef.qqee.vvvmm.bbssss

import androidx.lifecycle.ViewModel

/**
 * Base of the view models that BaseViewModelActivity and BaseViewModelFragment hold.
 */
abstract class BaseViewModel : ViewModel()
