/*
 * Decides the auth outcome without a network connection, using only the user state and the access
 * checker inherited from BaseAuthChecker. A signed-in user, including one who still has to pick a
 * profile, with a stored offline login gets StatusCode.OK through the callback. Every other case
 * goes to the sdk UI instead, and the callback is not called.
 */
package com.netflix.nfgsdk.internal

import android.content.Context
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.i.GameSession

/**
 * Offline implementation of Auth Checker.
 */
class OfflineAuthChecker(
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
        Log.i(TAG, "checkUserAuth offline ${userAgent.userState}")
        when (userAgent.userState) {
            UserAgent.UserState.SignedIn,
            UserAgent.UserState.SignedInForceSelectProfile-> {
                // Both signed-in states are treated alike here; profile selection is not checked
                // offline.
                if (accessChecker.hasOfflineLogin()) {
                    Log.d(TAG, "checkUserAuth offline. OfflineAlreadyLoggedIn.")
                    callback.onCheckUserAuth(StatusCode.OK,"OfflineAlreadyLoggedIn")
                } else {
                    Log.e(TAG, "checkUserAuth offline. OfflineTokenExpired")
                    // The callback is never invoked on this path, so the caller waits on the UI
                    // reaction to the expired token.
                    gameAppContext.sdkUiApi.onOfflineTokenExpired(CommonStatus.NGP_OFFLINE_TOKEN_EXPIRED)
                }
            }
            else -> {
                Log.e(TAG, "checkUserAuth offline. SdkInitFailed.")
                // Any other state, such as NotSignedIn, is reported as
                // CommonStatus.NO_CONNECTIVITY, and again the callback is not called.
                gameAppContext.sdkUiApi.onSdkInitFailed(CommonStatus.NO_CONNECTIVITY)
            }
        }
    }

    companion object {
        private const val TAG = "nf_nfgSdkAuth"
    }
}
