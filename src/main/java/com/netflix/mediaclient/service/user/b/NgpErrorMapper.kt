/*
 * Turns an NGP error's code and detail into a Status, keeping the detail as its message. The code
 * "NGP_OFFLINE_TOKEN_EXPIRED" keeps that StatusCode. A code of "other", or null, falls back to
 * NGP_ACCESS_DENIED or NGP_LIMIT_REACHED.
 */
package com.netflix.mediaclient.service.user.b

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status

/**
 * Maps the server's NGP errors to a Status: the code names the StatusCode where one matches,
 * else the status of that kind of error is used.
 */
object NgpErrorMapper {
    fun mapNgpAccessDeniedError(code: String?, detail: String?): Status =
        Status(match(code) ?: StatusCode.NGP_ACCESS_DENIED, detail)

    fun mapNgpLimitErrorToStatus(code: String?, detail: String?): Status =
        Status(match(code) ?: StatusCode.NGP_LIMIT_REACHED, detail)

    /**
     * Compares against the enum names exactly, letter case included, and a null code never
     * matches.
     */
    private fun match(code: String?) = StatusCode.values().firstOrNull { it.name == code }
}
