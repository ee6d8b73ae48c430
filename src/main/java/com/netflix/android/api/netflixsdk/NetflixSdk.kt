/*
 * Marker type for the sdk object itself; it declares no members.
 */
package com.netflix.android.api.netflixsdk

interface NetflixSdk
