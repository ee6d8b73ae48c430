/*
 * Checks the components seen from the game. Creation must fail without a context. Every agent must
 * have a status once creation returns. A registered handler hears the sdk, and each getter keeps
 * returning one and the same object.
 */
package com.netflix.nfgsdk.internal

import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.user.UserAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameSdkComponentsTest {
    @Test
    fun createsThePlatformOnlyWithAContext() {
        // A null context is expected to fail with a RuntimeException.
        assertThrows(RuntimeException::class.java) { GameSdkComponents(null) }
        val serviceManager = TestRun().sdk.gameAppContext.netflixPlatform.serviceManager
        for (name in listOf("user", "gameFeatures", "syntheticAllocation")) {
            // Every agent is expected to have reported done once creation returns;
            // GameFeaturesAgent does so before its background work.
            assertNotNull(name, serviceManager.getAgent(name)?.initStatus)
        }
    }

    @Test
    fun registeredHandlerHearsTheSdk() {
        val run = TestRun(online = false)
        assertSame(run.sdk, run.components.getNetflixSdk())
        // Offline and not signed in, the handler is expected to hear NO_CONNECTIVITY.
        run.check(UserAgent.UserState.NotSignedIn)
        assertEquals(listOf("NO_CONNECTIVITY"), run.heard)
    }

    @Test
    fun eachComponentIsOneObject() {
        val components = TestRun().components
        val getters = listOf(
            components::getNetflixMessaging, components::getCloudSave, components::getNetflixPlayerIdentity,
            components::getStats, components::getLeaderboards, components::getAchievements
        )
        // Calling each getter twice must give the same object.
        for (get in getters) assertSame(get(), get())
        val sdk = components.getNetflixSdk() as GameSdk
        val agent = sdk.gameAppContext.netflixPlatform.serviceManager.getService(GameFeaturesAgent::class.java)
        // The achievements object is the game features agent's own GameFeatures, not a copy.
        assertSame(agent.gameFeatures, components.getAchievements())
    }
}
