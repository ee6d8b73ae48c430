/*
 * Thin wrappers that pass the tag, the message and any throwable straight to android.util.Log.
 */
package com.netflix.mediaclient

/**
 * Logging for the sdk, written to android.util.Log.
 */
object Log {
    fun d(tag: String, msg: String) {
        android.util.Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        android.util.Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        android.util.Log.e(tag, msg)
    }

    fun e(tag: String, throwable: Throwable, msg: String) {
        android.util.Log.e(tag, msg, throwable)
    }
}
