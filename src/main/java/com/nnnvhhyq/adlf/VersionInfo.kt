package com.nnnvhhyq.adlf

/** The served app version, parsed from the "version_message_info" config value. */
class VersionInfo(val versionId: String?, val versionBody: String?, val downloadUrl: String?, val mustUpdate: Boolean?)
