// Stand-in for the host's profile screen: showing the profile gate is only logged.
package com.netflix.mediaclient.ui.api

import com.netflix.mediaclient.Log

enum class ProfileGateReason { currentProfileIncomplete }

class ProfileGateApi {
    fun showProfileGate(reason: ProfileGateReason) {
        Log.i("nf_profileGate", "showProfileGate $reason")
    }
}

class ProfileGateHost {
    val profileGateApi = ProfileGateApi()
}
