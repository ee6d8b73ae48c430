package com.netflix.mediaclient.service

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.internal.PlatformClientContext

/**
 * Base of the service agents. The ServiceManager starts an agent with TimeoutError() once every
 * agent named in its dependencies has reported its init done through ParseError(status).
 */
abstract class JSONException(
    private val clientContext: PlatformClientContext,
    val dependencies: List<String>
) {
    internal lateinit var serviceManager: ServiceManager

    @Volatile
    var initStatus: Status? = null
        private set

    /** Starts the agent's init. */
    abstract fun TimeoutError()

    /** The agent's name. */
    abstract fun AuthFailureError(): String

    fun ParseError(status: Status) {
        Log.i("nf_service", "${AuthFailureError()} init done: ${status.statusCode}")
        initStatus = status
        serviceManager.start()
    }

    fun a_(): ServiceManager = serviceManager

    fun NoConnectionError(): PlatformClientContext = clientContext

    fun ParseError() = clientContext.graphqlClient
}
