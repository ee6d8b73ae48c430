/*
 * Base class of every agent in the ServiceManager's start order. Each agent gets the shared client
 * context and a way to report that its init is done. initCompleted records the status, then asks
 * the manager to start any agent whose dependencies are now met.
 */
package com.netflix.mediaclient.service

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.internal.PlatformClientContext

/**
 * Base of the service agents. The ServiceManager starts an agent with doInit() once every
 * agent named in its dependencies has reported its init done through initCompleted(status).
 */
abstract class ServiceAgent(
    private val clientContext: PlatformClientContext,
    val dependencies: List<String>
) {
    /**
     * Set by ServiceManager.add; calling initCompleted or getServiceManager before add throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var serviceManager: ServiceManager

    /**
     * Null until initCompleted runs; agents that depend on this one treat a non-null value as
     * done.
     */
    @Volatile
    var initStatus: Status? = null
        private set

    /** Starts the agent's init. */
    abstract fun doInit()

    /** The agent's name. */
    abstract fun getAgentName(): String

    fun initCompleted(status: Status) {
        Log.i("nf_service", "${getAgentName()} init done: ${status.statusCode}")
        initStatus = status
        // Runs the manager's start loop again; this is how an agent that depends on this one gets
        // started as soon as this one finishes.
        serviceManager.start()
    }

    fun getServiceManager(): ServiceManager = serviceManager

    fun getClientContext(): PlatformClientContext = clientContext

    fun getGraphQLClient() = clientContext.graphqlClient
}
