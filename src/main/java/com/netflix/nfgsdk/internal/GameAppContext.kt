/*
 * Builds the platform of one sdk instance in a fixed order. First comes one client context shared
 * by all agents, then a ServiceManager holding the user, game features and synthetic allocation
 * agents, then the GameAppContext itself, and only after that start. The private constructor makes
 * create the only way to get one. SdkUiApi passes sdk events on to the game's handlers.
 */
package com.netflix.nfgsdk.internal

import android.content.Context
import com.netflix.android.api.events.NetflixSdkEventHandler
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.ServiceManager
import com.netflix.mediaclient.service.SyntheticAllocationAgent
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.webclient.GraphQLClient
import com.netflix.nfgsdk.internal.i.GameSession
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The platform of one sdk instance: its agents, the client context and the event bridge to the game.
 */
class GameAppContext private constructor(
    val clientContext: PlatformClientContext,
    val netflixPlatform: NetflixPlatform,
    val gameSession: GameSession
) {
    val sdkUiApi = SdkUiApi()

    companion object {
        fun create(context: Context): GameAppContext {
            val clientContext = PlatformClientContext(context, GraphQLClient())
            val serviceManager = ServiceManager()
            // The user agent has no dependencies, so the first scan starts it.
            serviceManager.add("user", UserAgent(clientContext, emptyList()))
            // Waits for "user", which must match the name the user agent was added under.
            serviceManager.add("gameFeatures", GameFeaturesAgent(clientContext, listOf("user")))
            serviceManager.add("syntheticAllocation", SyntheticAllocationAgent(clientContext, emptyList()))
            val gameAppContext =
                GameAppContext(clientContext, NetflixPlatform(serviceManager), GameSession())
            // Called after every add, so an agent that depends on one added after it still has
            // that dependency registered when the scan runs.
            serviceManager.start()
            return gameAppContext
        }
    }
}

/**
 * Hands what the sdk reports on to every registered event handler.
 */
class SdkUiApi {
    /**
     * A copy-on-write list lets handlers be added during a dispatch without breaking the iteration
     * in progress.
     */
    val handlers = CopyOnWriteArrayList<NetflixSdkEventHandler>()

    /**
     * If no handler is registered, the event goes nowhere.
     */
    fun onOfflineTokenExpired(status: Status) = handlers.forEach { it.onOfflineTokenExpired(status) }

    fun onSdkInitFailed(status: Status) = handlers.forEach { it.onSdkInitFailed(status) }
}
