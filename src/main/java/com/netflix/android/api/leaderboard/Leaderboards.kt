/*
 * Marker type for the leaderboards component; it declares no members.
 */
package com.netflix.android.api.leaderboard

interface Leaderboards
