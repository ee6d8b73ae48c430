/*
 * Marker type for the cloud save component; it declares no members.
 */
package com.netflix.android.api.cloudsave

interface CloudSave
