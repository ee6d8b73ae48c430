/*
 * Reads the app's first install time and last update time, in milliseconds; getPackageInfo throws
 * NameNotFoundException if the package is not found.
 */
package com.netflix.mediaclient.util

import android.content.Context

/**
 * Install times of the app, from PackageManager.
 */
object PackageUtils {
    fun getFirstInstallTime(context: Context): Long =
        context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime

    fun getLastUpdateTime(context: Context): Long =
        context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
}
