package com.nnnvhhyq.adlf

/** One agreement page: 1 privacy policy, 2 user agreement, 7 SDK list, 8 personal-info list. */
class AgreementBean(val protocolType: Int, val protocolUrl: String?)
