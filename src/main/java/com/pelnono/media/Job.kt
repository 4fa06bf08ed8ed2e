package com.pelnono.media

import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import org.json.JSONObject

/** A media run with its parameters and kept results. */
class Job(
    val id: String, val kind: String, val title: String, val prompt: String,
    val machineId: String, val machineName: String, val port: Int, val settings: JSONObject
) {
    /**
     * Compose state, so UI reading these fields recomposes on change.
     */
    var status by mutableStateOf("waiting")   // "waiting" and "running" count as active
    var value by mutableStateOf(0)            // progress
    var max by mutableStateOf(0)              // progress maximum
    var preview by mutableStateOf<Bitmap?>(null)
    var entries by mutableStateOf<List<Kept>>(emptyList())   // kept results
    var error by mutableStateOf("")
    /**
     * Any status other than these two counts as finished.
     */
    val active get() = status == "waiting" || status == "running"
}
