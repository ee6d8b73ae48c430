/*
 * Status codes paired with their reported numbers: OK is 0, and every failure is negative.
 */
package com.netflix.mediaclient

/**
 * Result codes of the sdk, each with the number that is reported for it.
 */
enum class StatusCode(val value: Int) {
    OK(0),
    INTERNAL_ERROR(-1),
    NETWORK_ERROR(-2),
    NO_CONNECTIVITY(-3),
    NGP_OFFLINE_TOKEN_EXPIRED(-4),
    NGP_ACCESS_DENIED(-5),
    NGP_LIMIT_REACHED(-6)
}
