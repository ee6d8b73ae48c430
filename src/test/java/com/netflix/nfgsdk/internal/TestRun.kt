/*
 * TestRun creates one sdk the way a game does and records the status codes its handler hears. The
 * helpers that follow read debug events and log lines back from ShadowLog and poll for background
 * work. check sets the user state and then idles the main looper, which is what runs the auth
 * check the sdk posted.
 */
package com.netflix.nfgsdk.internal

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.netflix.android.api.events.NetflixSdkEventHandler
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** One sdk, created as a game creates it, with what its handler heard. */
class TestRun(online: Boolean = true) {
    val app: Context = RuntimeEnvironment.getApplication()
    val heard = mutableListOf<String>()
    val components: GameSdkComponents
    val sdk: GameSdk
    val userAgent: UserAgent
    val client get() = sdk.gameAppContext.clientContext.graphqlClient

    init {
        // Clearing the active network makes GameSdk choose the offline checker when its posted
        // check runs.
        if (!online) shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        components = GameSdkComponents(app)
        components.registerEventReceiver(object : NetflixSdkEventHandler {
            // Both events record the name of the status code, such as NO_CONNECTIVITY.
            override fun onOfflineTokenExpired(status: Status) { heard += "${status.statusCode}" }
            override fun onSdkInitFailed(status: Status) { heard += "${status.statusCode}" }
        })
        sdk = components.getNetflixSdk() as GameSdk
        userAgent = sdk.gameAppContext.netflixPlatform.serviceManager.getService(UserAgent::class.java)
    }

    /** Runs the auth check that the sdk posted. */
    fun check(state: UserAgent.UserState): TestRun {
        // Set before idling, so the posted auth check sees this state when it runs.
        userAgent.userState = state
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }
}

/** The debug events written to the log, oldest first. */
fun events(): List<JSONObject> = ShadowLog.getLogsForTag("nf_cl").map { JSONObject(it.msg) }

fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

/**
 * Polls every 10 ms for up to 10 seconds.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        // check throws IllegalStateException with "timed out" once the deadline has passed.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}
