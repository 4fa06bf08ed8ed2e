/*
 * Holds one past job's id, port, prompt, ok flag and file pairs.
 */
package com.pelnono.media

data class PastJob(
    val id: String, val port: Int, val prompt: String,
    val ok: Boolean, val at: Long, val files: List<Pair<String, String>>,
)
