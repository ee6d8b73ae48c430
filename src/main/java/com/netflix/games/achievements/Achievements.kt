/*
 * Achievements is a marker type. GameFeatures implements it and holds the user agent that the game
 * features agent hands it once that agent's init runs.
 */
package com.netflix.games.achievements

import android.content.Context
import com.netflix.mediaclient.service.user.UserAgent

interface Achievements

/**
 * The game features object, readied for the signed-in user by the game features agent.
 */
class GameFeatures(val context: Context) : Achievements {
    /**
     * Volatile, because it is written on a background coroutine and read from other threads.
     */
    @Volatile
    var userAgent: UserAgent? = null
        private set

    fun initialize(userAgent: UserAgent) {
        this.userAgent = userAgent
    }
}
