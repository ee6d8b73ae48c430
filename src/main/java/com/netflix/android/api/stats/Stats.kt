/*
 * Marker type for the stats component; it declares no members.
 */
package com.netflix.android.api.stats

interface Stats
