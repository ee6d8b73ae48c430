/*
 * Callback of the access check: success carries the server's result, which may be null, and error
 * carries the failure status.
 */
package com.netflix.nfgsdk.internal.i

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.webclient.model.leafs.game.GameCheckAccessResult

interface CheckNgpAccessCallback {
    fun onGameCheckAccessSuccess(sdkResult: GameCheckAccessResult?)

    fun onGameCheckAccessError(status: Status)
}

/** The game's session; the access check sends nothing of it. */
class GameSession
