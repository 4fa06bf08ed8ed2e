package com.pelnono.media

import org.json.JSONArray
import org.json.JSONObject

/** One job in a machine's own ComfyUI queue, running or waiting. */
data class LiveJob(val id: String, val port: Int, val running: Boolean, val number: Long, val prompt: String) {
    /** This session's job of that id, or one made for it, as ComfyUI has it now, so it can be cancelled. */
    fun job(m: Machine): Job = (Comfy.jobOf(id) ?: Job(id, "image", prompt, prompt, m.id, m.name, port, JSONObject()))
        .also { it.status = if (running) "running" else "waiting" }
}

/** What each ComfyUI the scan found on [m] is running and has waiting, in line order. */
fun liveQueue(m: Machine): List<LiveJob> =
    UI.comfysOf(m.id).map { it.port }.ifEmpty { listOf(8188) }.flatMap { p ->
        val q = Comfy.get(m, p, "/api/queue")
        // Each entry is [number, prompt id, prompt, extra data, outputs].
        fun read(key: String, running: Boolean) = (q.optJSONArray(key) ?: JSONArray()).let { a ->
            (0 until a.length()).mapNotNull { a.optJSONArray(it) }.map { e ->
                val text = e.optJSONObject(2)?.let { o ->
                    o.keys().asSequence().mapNotNull { o.optJSONObject(it) }
                        .firstOrNull { it.optString("class_type").contains("TextEncode") }
                        ?.optJSONObject("inputs")?.opt("text") as? String
                }.orEmpty()
                LiveJob(e.optString(1), p, running, e.optLong(0), text)
            }
        }
        read("queue_running", true) + read("queue_pending", false).sortedBy { it.number }
    }
