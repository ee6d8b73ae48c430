/*
 * Marker type for the messaging component; it declares no members.
 */
package com.netflix.android.api.msg

interface NetflixMessaging
