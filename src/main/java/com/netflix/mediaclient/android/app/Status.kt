/*
 * Status pairs a StatusCode with an optional message. CommonStatus holds shared instances of the
 * statuses that are reported most often.
 */
package com.netflix.mediaclient.android.app

import com.netflix.mediaclient.StatusCode

/**
 * A status code with an optional message.
 */
open class Status(val statusCode: StatusCode, val message: String? = null)

/**
 * Shared instances, so the same Status object is handed out on each use.
 */
object CommonStatus {
    /** Reported by an agent when its init is done. */
    @JvmField val OK = Status(StatusCode.OK)
    @JvmField val NGP_OFFLINE_TOKEN_EXPIRED = Status(StatusCode.NGP_OFFLINE_TOKEN_EXPIRED)
    @JvmField val NO_CONNECTIVITY = Status(StatusCode.NO_CONNECTIVITY)
}
