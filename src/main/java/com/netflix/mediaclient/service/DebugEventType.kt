/*
 * Builds the sdk's debug events as JSON objects and sends them through Logger. The enum supplies
 * the type string of each event. Reporter holds three optional fields, and logInit adds whichever
 * of them are non-null. A setter must therefore run before logInit for its value to appear. Each
 * log method builds one JSONObject, logs it as a DebugEvent and calls flush right after.
 */
package com.netflix.mediaclient.service

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.DebugEvent
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.util.PackageUtils
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import org.json.JSONObject

/**
 * Values for the "type" field of a DebugEvent
 */
enum class DebugEventType(val type: String) {
    SdkInit("sdkinit"),
    Logout("logout"),
    RemoteLog("remoteLog");

    /**
     * Holds process-wide state: values set through the setters below persist and are added to
     * every later init event until replaced.
     */
    object Reporter {
        /**
         * Reporter is a single object, so these values are shared by the whole process and read by
         * every later logInit call.
         */
        private var devmod: String? = null
        private var userState: String? = null
        private var deviceIdStoreBlob: NgpStoreApi.NgpDeviceIdStoreBlob? = null

        @JvmStatic
        fun logInit(context: Context, initStatus: Status) {
            // Any failure while building or sending the event is swallowed, so logging never
            // throws into the caller.
            try {
                val logObj = JSONObject().apply {
                    put("type", SdkInit.type)
                    // Null optional fields are left out of the event rather than written as null.
                    deviceIdStoreBlob?.let {
                        // Gson turns the blob into a JSON string, so this field holds text, not a
                        // nested object, and readers must parse it again.
                        put("deviceIdStore", Gson().toJson(it))
                    }
                    put("ngpUserVer", "0.12.1+426.22f913e8")
                    devmod?.let {
                        put("devmod", it)
                    }
                    put("packageName", context.packageName)
                    put("fingerPrint", Build.FINGERPRINT)
                    put("android_api_level", Build.VERSION.SDK_INT)
                    // The two PackageUtils lookups throw if the package info cannot be found; that
                    // failure lands in the catch below and no event is sent.
                    put("firstInstallTime", PackageUtils.getFirstInstallTime(context))
                    put("upgradeTime", PackageUtils.getLastUpdateTime(context))
                    // The number is written, not the name: NGP_ACCESS_DENIED is written as -5.
                    put("statusCode", initStatus.statusCode.value)
                    userState?.let {
                        put("userState", it)
                    }
                }
                Logger.logEvent(DebugEvent(logObj))
                Logger.flush()
            } catch (e: Exception) {}
        }

        @JvmStatic
        fun logLogout(reason: String) {
            // As in logInit, failures are swallowed, so a failed logout event is lost without
            // notice.
            try {
                val logObj = JSONObject().apply {
                    put("type", Logout.type)
                    // The reason is written exactly as the caller passes it, for example
                    // sharedLogout.
                    put("reason", reason)
                }
                Logger.logEvent(DebugEvent(logObj))
                Logger.flush()
            } catch (e: Exception) {}
        }

        @JvmStatic
        fun setDeviceIdStoreBlob(blob: NgpStoreApi.NgpDeviceIdStoreBlob?) {
            // Passing null drops the field from later init events.
            deviceIdStoreBlob = blob
        }

        @JvmStatic
        fun setDevmod(devmod: String?) {
            this.devmod = devmod
        }

        @JvmStatic
        fun setUserState(userState: String?) {
            this.userState = userState
        }
    }
}
