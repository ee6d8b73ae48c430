/*
 * Checks the JSON that Reporter writes. An init event always has eight fields and carries each
 * optional field only while it is set. A logout event is exactly its type and reason. Events are
 * read back from the log.
 */
package com.netflix.nfgsdk.internal

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.DebugEventType.Reporter
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DebugEventsTest {
    @Test
    fun initEventCarriesTheSetFieldsOnlyWhileSet() {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        // The fields every init event carries whatever Reporter holds.
        val fields = setOf("type", "ngpUserVer", "packageName", "fingerPrint", "android_api_level",
            "firstInstallTime", "upgradeTime", "statusCode")
        Reporter.setDeviceIdStoreBlob(NgpStoreApi.NgpDeviceIdStoreBlob("device-1"))
        Reporter.setDevmod("on")
        Reporter.setUserState("SignedIn")
        Reporter.logInit(app, Status(StatusCode.NGP_ACCESS_DENIED))
        val event = events().single()
        // With all three optional values set, their keys are added to the eight fixed ones.
        assertEquals(fields + setOf("deviceIdStore", "devmod", "userState"), event.keys().asSequence().toSet())
        // -5 is the number of NGP_ACCESS_DENIED; deviceIdStore is a JSON string, so it is parsed
        // again to reach deviceId.
        assertEquals(listOf("sdkinit", app.packageName, -5, info.firstInstallTime, info.lastUpdateTime, "device-1"),
            listOf(event["type"], event["packageName"], event["statusCode"], event.getLong("firstInstallTime"),
                event.getLong("upgradeTime"), JSONObject(event.getString("deviceIdStore"))["deviceId"]))

        // Clears the log, so single() below sees only the second event.
        ShadowLog.clear()
        // Setting each value back to null drops its field again. It also leaves the shared
        // Reporter empty for later tests.
        Reporter.setDeviceIdStoreBlob(null)
        Reporter.setDevmod(null)
        Reporter.setUserState(null)
        Reporter.logInit(app, Status(StatusCode.OK))
        assertEquals(fields, events().single().keys().asSequence().toSet())
    }

    @Test
    fun logoutEventCarriesTheReason() {
        Reporter.logLogout("sharedLogout")
        // The exact text also fixes the key order: type, then reason.
        assertEquals("{\"type\":\"logout\",\"reason\":\"sharedLogout\"}", events().single().toString())
    }
}
