package com.nnnvhhyq.adlf

/** The app backend's answer: code 200 is success, [data] the payload. */
class BaseResponse<T>(val code: Int, val msg: String?, val data: T?)
