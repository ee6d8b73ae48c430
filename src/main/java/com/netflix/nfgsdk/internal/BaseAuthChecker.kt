/*
 * Shared state of the auth checkers. Each subclass receives the context, the platform, the user
 * agent and the session. It also gets one NgpAccessChecker built on the client's GraphQL client,
 * and it reports its outcome through CheckAuthCallback.
 */
package com.netflix.nfgsdk.internal

import android.content.Context
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.i.GameSession

/**
 * Base of the online and offline auth checks.
 */
abstract class BaseAuthChecker(
    protected val context: Context,
    protected val gameAppContext: GameAppContext,
    protected val netflixPlatform: NetflixPlatform,
    protected val userAgent: UserAgent,
    protected val gameSession: GameSession,
) {
    protected val accessChecker = NgpAccessChecker(context, gameAppContext.clientContext.graphqlClient)

    abstract fun checkUserAuth(callback: CheckAuthCallback)

    fun interface CheckAuthCallback {
        // Receives the final status code and a reason; GameSdk turns the pair into the init debug
        // event.
        fun onCheckUserAuth(statusCode: StatusCode, reason: String)
    }
}
