/*
 * getInstance builds a new message on every call; nothing is reused.
 */
package com.event.message

/**
 * A message posted on EventBus by the cleaning screens ("notifi" on start, "show" on pause).
 */
class EventMessage private constructor(val message: String) {
    companion object {
        @JvmStatic
        fun getInstance(message: String) = EventMessage(message)
    }
}
