/*
 * Request body of a config lookup; any field may stay null.
 */
package com.nnnvhhyq.adlf

/** Asks the backend for the config value stored under [configKey]. */
class ConfigRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
