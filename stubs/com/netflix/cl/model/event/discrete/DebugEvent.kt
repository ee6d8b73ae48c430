// Stand-in for the client logging library's debug event.
package com.netflix.cl.model.event.discrete

import org.json.JSONObject

class DebugEvent(val data: JSONObject)
