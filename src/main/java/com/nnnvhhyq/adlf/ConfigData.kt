package com.nnnvhhyq.adlf

/** A config value (JSON text, e.g. a [VersionInfo]); status 1 means it is in force. */
class ConfigData(val configValue: String?, val status: Int)
