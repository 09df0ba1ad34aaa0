package com.nnnvhhyq.adlf

// Posted when an auto-clean time is chosen: the due time in seconds since the epoch
class AutoCleanEvent(val dueSeconds: Long)
