package com.netflix.mediaclient.util

import android.content.Context
import com.google.gson.Gson

object ServerError {
    fun NetworkError(): Gson = Gson()
}

/**
 * Install times of the app, from PackageManager.
 */
object ParseError {
    fun NoConnectionError(context: Context): Long =
        context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime

    fun NetworkError(context: Context): Long =
        context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
}
