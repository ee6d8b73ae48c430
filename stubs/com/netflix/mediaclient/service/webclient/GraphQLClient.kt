// Stand-in for the game server's GraphQL client: it keeps what it was sent and answers an
// operation with what a run set for it; with nothing set, the call fails as an unreachable
// server would.
package com.netflix.mediaclient.service.webclient

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class GraphQLClient {
    val sent = CopyOnWriteArrayList<Pair<String, Map<String, Any?>>>()
    val answers = ConcurrentHashMap<String, () -> Any?>()

    fun send(operation: String, variables: Map<String, Any?>): Any? {
        sent += operation to variables
        val answer = answers[operation] ?: throw IOException("$operation: server unreachable")
        return answer()
    }
}
