/*
 * Runs a synthetic allocation on an IO coroutine when the agent initializes, building it from the
 * client's Android context and GraphQL client, and reports initialization as OK without waiting
 * for the allocation to finish.
 */
package com.netflix.mediaclient.service

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.j.SyntheticAllocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Agent responsible for performing synthetic allocations
 */
class SyntheticAllocationAgent(
    clientContext: PlatformClientContext,
    dependencies: List<String>
) : ServiceAgent(
    clientContext,
    dependencies
) {

    override fun doInit() {
        // Start synthetic allocation asynchronously
        CoroutineScope(Dispatchers.IO).launch {
            // Exceptions from building or performing the allocation are logged here and do not
            // reach the agent's init status.
            try {
                Log.i("nf_synthetic_allocation", "Performing synthetic allocation")

                val context = getClientContext().context
                val graphqlClient = getGraphQLClient()
                val allocation = SyntheticAllocation(context, graphqlClient)

                allocation.perform()
            } catch (e: Exception) {
                Log.e(
                    "nf_synthetic_allocation",
                    e,
                    "Synthetic allocation failed"
                )
            }
        }

        // Reached right after launching the coroutine, so OK is reported even if the allocation
        // later fails.
        initCompleted(CommonStatus.OK)
    }

    override fun getAgentName(): String {
        return "Synthetic Allocation Agent"
    }
}
