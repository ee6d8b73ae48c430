/*
 * Sends one SyntheticAllocation query that names this app's package. perform sends it on the
 * calling thread and ignores any result.
 */
package com.netflix.nfgsdk.internal.j

import android.content.Context
import com.netflix.mediaclient.service.webclient.GraphQLClient

/**
 * The synthetic allocation of this app.
 */
class SyntheticAllocation(private val context: Context, private val graphqlClient: GraphQLClient) {
    /** Sends the allocation for this app's package to the server. */
    fun perform() {
        graphqlClient.send("SyntheticAllocation", mapOf("packageName" to context.packageName))
    }
}
