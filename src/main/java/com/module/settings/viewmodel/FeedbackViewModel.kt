/*
 * Posts a feedback from a coroutine on the IO dispatcher and publishes one text per post on a
 * LiveData that the screen observes.
 */
package com.module.settings.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.network.bean.FeedbackBean
import com.qqeef.qqee.vvvmm.bbssss.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.net.api.ApiClient

/**
 * Sends feedback to the backend; each one sent gives one message on [feedbackResult]: the
 * backend's answer, or why it could not be sent.
 */
class FeedbackViewModel : BaseViewModel() {
    private val result = MutableLiveData<String>()

    val feedbackResult: LiveData<String> get() = result

    fun postFeedback(feedback: FeedbackBean) {
        CoroutineScope(Dispatchers.IO).launch {
            val message = try {
                val response = ApiClient(2).getApiService().postFeedback(feedback)
                // The backend's msg wins when present; without it, code 200 gives the success text
                // and any other code the failure text.
                response.msg ?: if (response.code == 200) "提交成功" else "提交失败"
            } catch (e: Exception) {
                "提交失败，请检查网络"
            }
            // postValue, because this runs off the main thread.
            result.postValue(message)
        }
    }
}
