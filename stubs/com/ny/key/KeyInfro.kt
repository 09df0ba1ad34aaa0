// Stand-in for the horoscope key SDK (com.ny.key, not served): asks the horoscope host of the stand-in
// server (ApiClient(3)'s base URL) for the appkey of an account.
package com.ny.key

import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread
import lib.net.api.ApiClient

object KeyInfro {
    /**
     * Fetches the appkey on a background thread and hands it to [callBack] there; when the server
     * can't be reached the callback is not called. [flag] is not used by the stand-in.
     */
    @JvmStatic
    fun getAcccount(appId: String, flag: Boolean, accountId: String, callBack: AccountCallBack) {
        val url = ApiClient(3).baseUrl + "appkey?appId=" + URLEncoder.encode(appId, "UTF-8") +
            "&accountId=" + URLEncoder.encode(accountId, "UTF-8")
        thread {
            val key = runCatching { URL(url).readText() }.getOrNull()
            if (key != null) callBack.jishuInfro(key)
        }
    }
}
