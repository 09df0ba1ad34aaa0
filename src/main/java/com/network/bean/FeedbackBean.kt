/*
 * Body that FeedbackViewModel.postFeedback sends; every field but feedbackType may stay null.
 */
package com.network.bean

/** One feedback sent to the backend; feedbackType 1 suggestion, 2 complaint, 3 fault, 99 other. */
class FeedbackBean {
    var appSource: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var content: String? = null
    var contactInformation: String? = null
    var feedbackType: Int = 1
}
