/*
 * Runs the auth check while connected, branching on the current user state. NotSignedIn starts the
 * SSO flow. Both signed-in states first request a logout if access has been denied; otherwise they
 * run the asynchronous shared-logout check. For SignedIn, a no-logout answer leads to an access
 * check whose result reaches the caller through AuthCheckCallback. SignedInForceSelectProfile
 * shows the profile gate instead. The caller's callback is only invoked on the SignedIn
 * access-check path.
 */
package com.netflix.nfgsdk.internal

import android.content.Context
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.b.NgpErrorMapper
import com.netflix.mediaclient.service.webclient.model.leafs.game.GameCheckAccessResult
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.nfgsdk.internal.i.CheckNgpAccessCallback
import com.netflix.nfgsdk.internal.i.GameSession

/**
 * Online implementation of auth checker.
 */
class OnlineAuthChecker(
    context: Context,
    gameAppContext: GameAppContext,
    netflixPlatform: NetflixPlatform,
    userAgent: UserAgent,
    gameSession: GameSession,
): BaseAuthChecker(
    context, gameAppContext,
    netflixPlatform, userAgent,
    gameSession
) {
    override fun checkUserAuth(callback: BaseAuthChecker.CheckAuthCallback) {
        Log.d(
            TAG,
            "checkUserAuth connected ${userAgent.userState}"
        )
        when (userAgent.userState) {
            UserAgent.UserState.NotSignedIn -> {
                Log.d(TAG, "checkUserAuth NotSignedIn. Start login flow...")
                // The UserAgent is fetched from the platform service manager here rather than the
                // userAgent field; the callback is not called.
                netflixPlatform.serviceManager.getService(UserAgent::class.java)
                    .startSsoFlow()
            }
            UserAgent.UserState.SignedIn -> {
                // The denial check runs before the shared-logout check, so a denied user is logged
                // out without the shared-logout request being made.
                if (accessChecker.isNgpAccessDenied) {
                    Log.d(TAG, "force logout performed on SignedIn")
                    userAgent.requestNgpAccessLogout(
                        UserAgent.LogoutReason.NgpAccessDeniedLogoutSuggested,
                        null
                    )
                } else {
                    Log.d(TAG, "checkUserAuth SignedIn")
                    // Only when there's no ngp deny logout, then do shared logout
                    userAgent.performSharedLogoutCheck { shouldLogout ->
                        checkSharedLogoutAndNgpAccess(
                            callback,
                            "onlineSignedIn",
                            shouldLogout
                        )
                    }
                }
            }
            UserAgent.UserState.SignedInForceSelectProfile -> {
                if (accessChecker.isNgpAccessDenied) {
                    Log.d(TAG, "force logout performed on SignedInForceSelectProfile")
                    userAgent.requestNgpAccessLogout(
                        UserAgent.LogoutReason.NgpAccessDeniedLogoutSuggested,
                        null
                    )
                } else {
                    // No access check happens in this state; the shared-logout answer decides
                    // between logout and the profile gate.
                    userAgent.performSharedLogoutCheck { shouldLogout ->
                        checkSharedLogoutNoProfile(shouldLogout)
                    }
                }
            }
            else -> { }
        }
    }

    /**
     * Adapts the access-check result into the status code and reason expected by
     * BaseAuthChecker.CheckAuthCallback, keeping the reason given at creation.
     */
    private class AuthCheckCallback(
        private val callback: BaseAuthChecker.CheckAuthCallback,
        private val reason: String
    ) : CheckNgpAccessCallback {
        override fun onGameCheckAccessSuccess(sdkResult: GameCheckAccessResult?) {
            // Later checks override earlier ones: the result's own status, then the mapped
            // access-denied error, then the mapped limit error. For example, an OK status with
            // both errors present reports the limit error's code.
            var status = sdkResult?.status?.statusCode
            if (status == null)
                // A null result or a missing status becomes INTERNAL_ERROR unless one of the
                // errors below replaces it.
                status = StatusCode.INTERNAL_ERROR
            val ngpError = sdkResult?.ngpAccessError
            if (ngpError != null) {
                status = NgpErrorMapper.mapNgpAccessDeniedError(
                    ngpError.code,
                    ngpError.getDetail()
                ).statusCode
            }
            val limitError = sdkResult?.ngpLimitError
            if (limitError != null) {
                status = NgpErrorMapper.mapNgpLimitErrorToStatus(
                    limitError.code,
                    limitError.getDetail()
                ).statusCode
            }
            Log.d(TAG, "checkNgpAccess: onGameCheckAccessSuccess $status")
            callback.onCheckUserAuth(
                status,
                reason
            )
        }

        /**
         * Transport or service errors pass their status code through unchanged, with the same
         * reason as on success.
         */
        override fun onGameCheckAccessError(status: Status) {
            Log.d(
                TAG,
                "checkNgpAccess: onGameCheckAccessError ${status.statusCode}"
            )
            callback.onCheckUserAuth(
                status.statusCode,
                reason
            )
        }
    }

    /**
     * Receives the shared-logout answer and either logs out or starts the access check that ends
     * in the caller's callback.
     */
    private fun checkSharedLogoutAndNgpAccess(
        callback: BaseAuthChecker.CheckAuthCallback,
        reason: String,
        shouldLogout: Boolean
    ) {
        Log.i(TAG, "checkSharedLogoutAndNgpAccess shouldLogout=$shouldLogout")
        if (shouldLogout) {
            // After a shared logout the callback is not called.
            userAgent.requestSharedLogout()
        } else {
            accessChecker.checkNgpAccess(AuthCheckCallback(callback, reason))
        }
    }

    /**
     * Profile-selection branch: the callback is never used, and the result is either a shared
     * logout or the profile gate shown for an incomplete current profile.
     */
    private fun checkSharedLogoutNoProfile(shouldLogout: Boolean) {
        Log.i(TAG, "checkSharedLogoutNoProfile shouldLogout=$shouldLogout")
        if (shouldLogout) {
            userAgent.requestSharedLogout()
        } else {
            Log.i(TAG, "checkUserAuth SignedInForceSelectProfile, start profile gate")
            netflixPlatform.serviceManager
                .getService(UserAgent::class.java)
                .profileGateHost
                .profileGateApi
                .showProfileGate(ProfileGateReason.currentProfileIncomplete)
        }
    }

    companion object {
        private const val TAG = "nf_nfgSdkAuth"
    }
}
