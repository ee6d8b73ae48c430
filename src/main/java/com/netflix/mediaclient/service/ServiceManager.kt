/*
 * Registry and starter of the agents. add links each agent back to this manager. start scans the
 * agents in the order they were added and runs doInit on each one that is not yet started and
 * whose dependencies all have a status. Because initCompleted calls start again, the scan repeats
 * until nothing more is ready.
 */
package com.netflix.mediaclient.service

import com.netflix.mediaclient.Log

/**
 * Holds the agents by name and starts each one after the agents it depends on are done.
 */
class ServiceManager {
    private val agents = LinkedHashMap<String, ServiceAgent>()
    private val started = HashSet<String>()

    fun add(name: String, agent: ServiceAgent) {
        agent.serviceManager = this
        agents[name] = agent
    }

    fun getAgent(name: String): ServiceAgent? = agents[name]

    /**
     * Returns the first agent of that type in the order they were added; if there is none, first
     * throws NoSuchElementException.
     */
    fun <T> getService(type: Class<T>): T = type.cast(agents.values.first { type.isInstance(it) })

    @Synchronized
    fun start() {
        for ((name, agent) in agents) {
            // A dependency name that was never added reads as null, so that dependency is never
            // met and its agent never starts.
            if (name !in started && agent.dependencies.all { agents[it]?.initStatus != null }) {
                // Marked before doInit, because doInit may call initCompleted and so enter start
                // again on the same thread (the lock is reentrant); the agent must not be started
                // twice.
                started += name
                Log.d("nf_service", "start ${agent.getAgentName()}")
                agent.doInit()
            }
        }
    }
}

class NetflixPlatform(val serviceManager: ServiceManager)
