// Stand-in for the client logging library: events are queued, and flush() writes each one's JSON
// to android.util.Log instead of sending it to the log server.
package com.netflix.cl

import com.netflix.cl.model.event.discrete.DebugEvent

object Logger {
    private val queue = ArrayList<DebugEvent>()

    @Synchronized
    fun logEvent(event: DebugEvent) {
        queue += event
    }

    @Synchronized
    fun flush() {
        queue.forEach { android.util.Log.i("nf_cl", it.data.toString()) }
        queue.clear()
    }
}
