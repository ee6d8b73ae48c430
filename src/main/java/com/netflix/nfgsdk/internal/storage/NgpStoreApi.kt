/*
 * Holds the data type of the device-id store, which Reporter serializes.
 */
package com.netflix.nfgsdk.internal.storage

object NgpStoreApi {
    /** The contents of the device-id store. */
    data class NgpDeviceIdStoreBlob(val deviceId: String)
}
