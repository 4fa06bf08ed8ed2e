/*
 * Holds one scan's result, with raw status JSON optional and null by default.
 */
package com.pelnono.media

import org.json.JSONObject

data class Scan(
    val tools: List<Tool>,
    val gpu: String,
    val memoryGb: Double,
    val away: Boolean,
    val problem: String,
    val status: JSONObject? = null,
)
