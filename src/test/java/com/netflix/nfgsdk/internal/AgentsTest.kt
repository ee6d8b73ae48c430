/*
 * Checks the agents through real sdk runs and through standalone ServiceManagers. It covers game
 * features getting the user agent, the allocation query sent for this app, start order by
 * dependency, and background failures that end up only in the log. Agent work runs on background
 * coroutines, so the tests poll with waitFor instead of asserting at once.
 */
package com.netflix.nfgsdk.internal

import com.netflix.games.achievements.GameFeatures
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.ServiceManager
import com.netflix.mediaclient.service.SyntheticAllocationAgent
import com.netflix.mediaclient.service.user.UserAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgentsTest {
    @Test
    fun gameFeaturesAreReadiedForTheUser() {
        val run = TestRun()
        val gameFeatures = run.components.getAchievements() as GameFeatures
        // Polls, because initialize runs on an IO coroutine after the agent has already reported
        // done.
        waitFor { gameFeatures.userAgent != null }
        assertSame(run.userAgent, gameFeatures.userAgent)
    }

    @Test
    fun syntheticAllocationIsSentForThisApp() {
        val run = TestRun()
        run.client.answers["SyntheticAllocation"] = { true }
        waitFor { run.client.sent.isNotEmpty() }
        assertEquals(listOf("SyntheticAllocation" to mapOf("packageName" to run.app.packageName)), run.client.sent)
    }

    @Test
    fun agentsStartAfterTheirDependencies() {
        // Borrows a live client context, but the ServiceManager is a fresh one, so only these two
        // agents take part.
        val clientContext = TestRun().sdk.gameAppContext.clientContext
        val serviceManager = ServiceManager()
        serviceManager.add("gameFeatures", GameFeaturesAgent(clientContext, listOf("user")))
        serviceManager.add("user", UserAgent(clientContext, emptyList()))
        serviceManager.start()
        // Trace: the scan skips gameFeatures because "user" has no status yet. It starts user, and
        // the user agent's init-done calls start again, which starts gameFeatures. That yields
        // four lines, and the first three are checked.
        val order = logged("nf_service").takeLast(4)
        assertEquals(listOf("start User Agent", "User Agent init done: OK", "start Game Features Agent"), order.take(3))
    }

    @Test
    fun failedAgentWorkIsOnlyLogged() {
        val clientContext = TestRun().sdk.gameAppContext.clientContext
        val serviceManager = ServiceManager()
        // With no "user" agent registered, getAgent returns null and the cast to UserAgent throws;
        // the test expects that failure to be caught and logged only.
        serviceManager.add("gameFeatures", GameFeaturesAgent(clientContext, emptyList()))
        serviceManager.add("allocation", SyntheticAllocationAgent(clientContext, emptyList()))
        serviceManager.start()
        waitFor { logged("nf_gameFeaturesAgent").contains("Game features init failed") }
        waitFor { logged("nf_synthetic_allocation").contains("Synthetic allocation failed") }
    }
}
