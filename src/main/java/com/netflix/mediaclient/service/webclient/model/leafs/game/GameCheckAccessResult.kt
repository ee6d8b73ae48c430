/*
 * Holds the access check's status and up to two NGP errors; NgpAccessChecker counts the user as
 * denied when either error is present.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game

import com.netflix.mediaclient.android.app.Status

/**
 * The server's answer to the NGP access check.
 */
class GameCheckAccessResult(
    val status: Status?,
    val ngpAccessError: NgpError? = null,
    val ngpLimitError: NgpError? = null
) {
    class NgpError(val code: String?, private val detail: String?) {
        fun getDetail(): String? = detail
    }
}
