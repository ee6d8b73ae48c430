package com.netflix.nfgsdk.internal

import android.content.Context
import com.netflix.mediaclient.service.webclient.GraphQLClient

/**
 * What the agents share: the Android context and the GraphQL client.
 */
class PlatformClientContext(val context: Context, val graphqlClient: GraphQLClient)
