/*
 * Marker type for the player identity component; it declares no members.
 */
package com.netflix.android.api.player

interface NetflixPlayerIdentity
