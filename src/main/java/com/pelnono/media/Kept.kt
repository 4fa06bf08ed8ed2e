package com.pelnono.media

import org.json.JSONObject

/** One item kept in the phone's library: its file, what it is, and the prompt and settings it came from. */
data class Kept(
    val id: String, val file: String, val kind: String, val title: String,
    val prompt: String, val machine: String, val created: Long, val settings: JSONObject?,
)
