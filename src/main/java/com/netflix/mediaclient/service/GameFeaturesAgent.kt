/*
 * Agent that gets the achievements object ready for the user. It creates its GameFeatures at
 * construction, so that object can be handed out before init. doInit looks up the user agent on a
 * background IO coroutine and passes it to the GameFeatures. It reports its own init done to the
 * ServiceManager at once.
 */
package com.netflix.mediaclient.service

import com.netflix.games.achievements.GameFeatures
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.PlatformClientContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Game Features Agent
 * Handles game features initialization
 */
class GameFeaturesAgent(
    clientContext: PlatformClientContext,
    dependencies: List<String>
) : ServiceAgent(
    clientContext,
    dependencies
) {
    /**
     * Created once per agent; GameSdk.getAchievements returns this same instance.
     */
    val gameFeatures = GameFeatures(clientContext.context)

    override fun doInit() {
        // Initialize game features in the background
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Log.i("nf_gameFeaturesAgent", "Init game features")
                // A failed lookup or cast throws here; it is caught below and only logged.
                val userAgent = getServiceManager().getAgent("user") as UserAgent
                // Until this runs, gameFeatures.userAgent stays null.
                gameFeatures.initialize(userAgent)
            } catch (e: Exception) {
                Log.e(
                    "nf_gameFeaturesAgent", e, "Game features init failed"
                )
            }
        }
        // Runs right after the launch without waiting for the background work; the same value is
        // passed whether or not game features init succeeds.
        initCompleted(CommonStatus.OK)
    }

    override fun getAgentName(): String {
        return "Game Features Agent"
    }
}
