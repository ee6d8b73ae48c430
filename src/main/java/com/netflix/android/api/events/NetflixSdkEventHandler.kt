/*
 * Declares the two sdk events a game's handler must accept.
 */
package com.netflix.android.api.events

import com.netflix.mediaclient.android.app.Status

/** What the game hears from the sdk. */
interface NetflixSdkEventHandler {
    fun onOfflineTokenExpired(status: Status)

    fun onSdkInitFailed(status: Status)
}
