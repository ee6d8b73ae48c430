/*
 * Implements NetflixSdk. It holds one object per component and posts the user auth check to the
 * main looper from its init block. When the check runs, it picks an online or an offline checker
 * from the current connectivity. The checker's callback records the user state, then logs the init
 * debug event. The achievements object and the user agent are looked up by type in the platform's
 * ServiceManager.
 */
package com.netflix.nfgsdk.internal

import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.netflix.android.api.cloudsave.CloudSave
import com.netflix.android.api.events.NetflixSdkEventHandler
import com.netflix.android.api.leaderboard.Leaderboards
import com.netflix.android.api.msg.NetflixMessaging
import com.netflix.android.api.netflixsdk.NetflixSdk
import com.netflix.android.api.player.NetflixPlayerIdentity
import com.netflix.android.api.stats.Stats
import com.netflix.games.achievements.Achievements
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.DebugEventType
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.user.UserAgent

/**
 * The sdk: hands out the components and, once created, runs the auth check on the main looper.
 */
class GameSdk(val gameAppContext: GameAppContext) : NetflixSdk {
    /**
     * Each component is built once, together with the sdk, so repeated reads return the same
     * object.
     */
    val messaging: NetflixMessaging = object : NetflixMessaging {}
    val cloudSave: CloudSave = object : CloudSave {}
    val netflixPlayerIdentity: NetflixPlayerIdentity = object : NetflixPlayerIdentity {}
    val stats: Stats = object : Stats {}
    val leaderboards: Leaderboards = object : Leaderboards {}

    init {
        // Posted instead of called, so the check runs only when the main looper next works through
        // its queue, after construction and after a game has had the chance to register handlers.
        Handler(Looper.getMainLooper()).post { checkUserAuth() }
    }

    /**
     * getService throws if the platform holds no GameFeaturesAgent.
     */
    fun getAchievements(): Achievements =
        gameAppContext.netflixPlatform.serviceManager.getService(GameFeaturesAgent::class.java).gameFeatures

    fun registerEventReceiver(handler: NetflixSdkEventHandler) {
        gameAppContext.sdkUiApi.handlers += handler
    }

    private fun checkUserAuth() {
        val context = gameAppContext.clientContext.context
        val platform = gameAppContext.netflixPlatform
        val userAgent = platform.serviceManager.getService(UserAgent::class.java)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // A missing ConnectivityManager, no active network, or a network that is not connected all
        // pick the offline checker.
        val checker = if (connectivity?.activeNetworkInfo?.isConnected == true) {
            OnlineAuthChecker(context, gameAppContext, platform, userAgent, gameAppContext.gameSession)
        } else {
            OfflineAuthChecker(context, gameAppContext, platform, userAgent, gameAppContext.gameSession)
        }
        // The user state is set first because logInit reads it while building the event; the
        // callback's code and reason become that event's Status.
        checker.checkUserAuth { statusCode, reason ->
            DebugEventType.Reporter.setUserState(userAgent.userState.name)
            DebugEventType.Reporter.logInit(context, Status(statusCode, reason))
        }
    }
}
