/*
 * Declares what a game can reach through the sdk. There is one getter per component and one way to
 * register for events. Each getter returns an interface, so the game depends only on these types.
 * The handler it registers is called later, when the sdk reports offline token expiry or a failed
 * init.
 */
package com.netflix.android.api.common

import com.netflix.android.api.cloudsave.CloudSave
import com.netflix.android.api.events.NetflixSdkEventHandler
import com.netflix.android.api.leaderboard.Leaderboards
import com.netflix.android.api.msg.NetflixMessaging
import com.netflix.android.api.netflixsdk.NetflixSdk
import com.netflix.android.api.player.NetflixPlayerIdentity
import com.netflix.android.api.stats.Stats
import com.netflix.games.achievements.Achievements

/** What a game gets from the sdk. */
interface NetflixSdkComponents {
    fun getNetflixSdk(): NetflixSdk
    /**
     * A handler gets only the events reported after it has been registered.
     */
    fun registerEventReceiver(handler: NetflixSdkEventHandler)
    fun getNetflixMessaging(): NetflixMessaging
    fun getCloudSave(): CloudSave
    fun getNetflixPlayerIdentity(): NetflixPlayerIdentity
    fun getStats(): Stats
    fun getLeaderboards(): Leaderboards
    fun getAchievements(): Achievements
}
