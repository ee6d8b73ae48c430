/*
 * Wraps one GameSdk built from the application context and hands out its feature objects
 * (messaging, cloud save, player identity, stats, leaderboards and achievements). Each feature is
 * read from the sdk on its first request and kept in a field, so later calls return the same
 * instance. Every getter checks its field without a lock, then checks again and fetches inside
 * synchronized(this). Construction throws when the context is null, and event handlers are passed
 * straight through to the sdk.
 */
package com.netflix.nfgsdk.internal

import android.content.Context
import com.netflix.android.api.cloudsave.CloudSave
import com.netflix.android.api.common.NetflixSdkComponents
import com.netflix.android.api.events.NetflixSdkEventHandler
import com.netflix.android.api.leaderboard.Leaderboards
import com.netflix.android.api.msg.NetflixMessaging
import com.netflix.android.api.netflixsdk.NetflixSdk
import com.netflix.android.api.player.NetflixPlayerIdentity
import com.netflix.android.api.stats.Stats
import com.netflix.games.achievements.Achievements
import com.netflix.mediaclient.Log

private const val TAG = "nf_GameSdkProvider"

class GameSdkComponents(applicationContext: Context?) : NetflixSdkComponents {
    /**
     * Assigned once in init and backs every getter, so a GameSdkComponents always has a live sdk
     * after construction.
     */
    private val sdk: GameSdk
    /**
     * This and the five fields below stay null until their getter is first called; nothing in this
     * class sets them back to null.
     */
    private var messaging: NetflixMessaging? = null
    private var cloudSave: CloudSave? = null
    private var playerIdentity: NetflixPlayerIdentity? = null
    private var stats: Stats? = null
    private var leaderboards: Leaderboards? = null
    private var achievements: Achievements? = null

    init {
        // A null context is rejected before anything is logged or built, so no sdk exists for a
        // failed construction.
        if (applicationContext == null) {
            throw RuntimeException("applicationContext can't be null")
        }
        Log.i(
            TAG,
            "NetflixSdkComponents creating the sdk."
        )

        // The sdk receives a GameAppContext made from the application context, not the raw
        // context.
        this.sdk = GameSdk(GameAppContext.create(applicationContext))
        Log.i(TAG, "NetflixSdkComponents sdk created.")
    }

    override fun getNetflixSdk(): NetflixSdk {
        return sdk
    }

    override fun registerEventReceiver(handler: NetflixSdkEventHandler) {
        Log.i(TAG, "registerEventReceiver")
        sdk.registerEventReceiver(handler)
    }

    override fun getNetflixMessaging(): NetflixMessaging {
        // Once the field is set, this path returns without taking the lock.
        if (messaging != null) {
            // return non-null field
            return messaging!!
        }
        // need to lock due to the setting
        synchronized(this) {
            // Checked again under the lock because two callers can both pass the first check; the
            // second caller to enter then sees the first one's value and does not read
            // sdk.messaging again.
            if (messaging == null) {
                messaging = sdk.messaging
            }
        }
        // If sdk.messaging gave null, the field is still null here and the !! throws
        // NullPointerException; later calls would ask the sdk again.
        return messaging!!
    }

    override fun getCloudSave(): CloudSave {
        if (cloudSave != null) {
            // return non-null field
            return cloudSave!!
        }
        // need to lock due to the setting
        synchronized(this) {
            if (cloudSave == null) {
                cloudSave = sdk.cloudSave
            }
        }
        return cloudSave!!
    }

    override fun getNetflixPlayerIdentity(): NetflixPlayerIdentity {
        if (playerIdentity != null) {
            // return non-null field
            return playerIdentity!!
        }
        // need to lock due to the setting
        synchronized(this) {
            if (playerIdentity == null) {
                playerIdentity = sdk.netflixPlayerIdentity
            }
        }
        return playerIdentity!!
    }

    override fun getStats(): Stats {
        if (stats != null) {
            // return non-null field
            return stats!!
        }
        // need to lock due to the setting
        synchronized(this) {
            if (stats == null) {
                stats = sdk.stats
            }
        }
        return stats!!
    }

    override fun getLeaderboards(): Leaderboards {
        if (leaderboards != null) {
            // return non-null field
            return leaderboards!!
        }
        // need to lock due to the setting
        synchronized(this) {
            if (leaderboards == null) {
                leaderboards = sdk.leaderboards
            }
        }
        return leaderboards!!
    }

    override fun getAchievements(): Achievements {
        if (achievements != null) {
            // return non-null field
            return achievements!!
        }
        // need to lock due to the setting
        synchronized(this) {
            if (achievements == null) {
                // Same pattern as the other getters, but the value comes from a getAchievements()
                // call rather than a property.
                achievements = sdk.getAchievements()
            }
        }
        return achievements!!
    }
}
