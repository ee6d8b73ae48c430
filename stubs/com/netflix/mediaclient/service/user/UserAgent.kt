// Stand-in for the sign-in service, the agent registered as "user": its state and the shared
// logout answer are set by a run; sign-in and the profile gate are only logged.
package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.service.DebugEventType
import com.netflix.mediaclient.service.ServiceAgent
import com.netflix.mediaclient.ui.api.ProfileGateHost
import com.netflix.nfgsdk.internal.PlatformClientContext

class UserAgent(clientContext: PlatformClientContext, dependencies: List<String>) :
    ServiceAgent(clientContext, dependencies) {
    enum class UserState { NotSignedIn, SignedIn, SignedInForceSelectProfile }

    enum class LogoutReason { NgpAccessDeniedLogoutSuggested }

    @Volatile
    var userState = UserState.NotSignedIn

    /** What performSharedLogoutCheck answers. */
    var sharedLogoutNeeded = false

    val profileGateHost = ProfileGateHost()

    override fun doInit() {
        initCompleted(CommonStatus.OK)
    }

    override fun getAgentName() = "User Agent"

    fun startSsoFlow() {
        Log.i(TAG, "sign-in requested")
    }

    fun requestNgpAccessLogout(reason: LogoutReason, extra: Any?) {
        logout(reason.name)
    }

    fun requestSharedLogout() {
        logout("sharedLogout")
    }

    fun performSharedLogoutCheck(callback: (Boolean) -> Unit) {
        callback(sharedLogoutNeeded)
    }

    private fun logout(reason: String) {
        Log.i(TAG, "logout: $reason")
        userState = UserState.NotSignedIn
        DebugEventType.Reporter.logLogout(reason)
    }

    companion object {
        private const val TAG = "nf_userAgent"
    }
}
