// Stand-in for the horoscope key SDK's callback (com.ny.key, not served): receives the appkey.
package com.ny.key

interface AccountCallBack {
    fun jishuInfro(s: String)
}
