/*
 * Runs the access query on the calling thread and reports to the callback once. If send throws,
 * the error becomes NETWORK_ERROR and no flag is written. Otherwise both flags are updated, and
 * the result goes to onGameCheckAccessSuccess as it came, even when it is null.
 */
package com.netflix.nfgsdk.internal

import android.content.Context
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.webclient.GraphQLClient
import com.netflix.mediaclient.service.webclient.model.leafs.game.GameCheckAccessResult
import com.netflix.nfgsdk.internal.i.CheckNgpAccessCallback

/**
 * Asks the server whether the user may play, and keeps what it learns in the app's
 * SharedPreferences: whether the last answer carried an NGP error, and whether a check passed.
 */
class NgpAccessChecker(context: Context, private val graphqlClient: GraphQLClient) {
    private val packageName = context.packageName
    private val prefs = context.getSharedPreferences("nf_ngp_access", Context.MODE_PRIVATE)

    val isNgpAccessDenied: Boolean
        get() = prefs.getBoolean(KEY_DENIED, false)

    fun hasOfflineLogin(): Boolean = prefs.getBoolean(KEY_OFFLINE_LOGIN, false)

    fun checkNgpAccess(callback: CheckNgpAccessCallback) {
        val result = try {
            graphqlClient.send("GameCheckAccess", mapOf("packageName" to packageName)) as GameCheckAccessResult?
        } catch (e: Exception) {
            Log.e(TAG, "checkNgpAccess failed: $e")
            callback.onGameCheckAccessError(Status(StatusCode.NETWORK_ERROR, e.message))
            return
        }
        // A null result counts as not denied. A result that carries only an ngpLimitError gives
        // denied = true, so offlineLogin keeps its old value.
        val denied = result?.ngpAccessError != null || result?.ngpLimitError != null
        val editor = prefs.edit().putBoolean(KEY_DENIED, denied)
        // This is the only place offlineLogin is written, and it is only ever set to true, so one
        // passing check keeps offline login available.
        if (!denied && result?.status?.statusCode == StatusCode.OK) {
            editor.putBoolean(KEY_OFFLINE_LOGIN, true)
        }
        // apply updates the stored values in memory at once and writes them to disk later, so
        // isNgpAccessDenied sees the new value right away.
        editor.apply()
        callback.onGameCheckAccessSuccess(result)
    }

    companion object {
        private const val TAG = "nf_nfgSdkAuth"
        private const val KEY_DENIED = "ngpAccessDenied"
        private const val KEY_OFFLINE_LOGIN = "offlineLogin"
    }
}
