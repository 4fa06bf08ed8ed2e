/*
 * Collects finished runs for one machine by querying the history endpoint on each of its listed
 * ports, turning each history record into a PastJob and merging all ports newest first by start
 * time. picture then downloads one output file through the view endpoint and decodes it at a
 * reduced power-of-two scale. results is a Compose snapshot map, so composables reading it
 * recompose when entries change; nothing in this object writes to it.
 */
package com.pelnono.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.mutableStateMapOf

/** Finished jobs for a machine across its ComfyUI instances, read back from
 *  ComfyUI's run history, newest first. */
object RecentJobs {
    val results = mutableStateMapOf<String, Result<List<PastJob>>>()

    fun load(m: Machine): List<PastJob> {
        // With no listed instances, only port 8188 is queried.
        val ports = UI.comfysOf(m.id).map { it.port }.ifEmpty {
            listOf(8188)
        }
        return ports.flatMap { p ->
            val h = Comfy.get(m, p, "/api/history?max_items=40")
            h.keys().asSequence().mapNotNull { id ->
                val rec = h.optJSONObject(id) ?: return@mapNotNull null
                // Nodes come from the third element of the record's prompt array; the prompt text
                // is taken from the first node whose class_type contains "TextEncode", or is
                // empty.
                val nodes = rec.optJSONArray("prompt")?.optJSONObject(2)
                val prompt = nodes?.let { o ->
                    o.keys().asSequence().mapNotNull { o.optJSONObject(it) }
                        .firstOrNull { it.optString("class_type").contains("TextEncode") }
                        ?.optJSONObject("inputs")?.optString("text")
                } ?: ""
                val status = rec.optJSONObject("status")
                val msgs = status?.optJSONArray("messages")
                // Each message is a [name, data] array; the start time is the timestamp of the
                // first "execution_start" message, or 0 when there is none, which sorts such jobs
                // last.
                val started = (0 until (msgs?.length() ?: 0)).mapNotNull { msgs?.optJSONArray(it) }
                    .firstOrNull { it.optString(0) == "execution_start" }
                    ?.optJSONObject(1)?.optLong("timestamp") ?: 0L
                val files = mutableListOf<Pair<String, String>>()
                rec.optJSONObject("outputs")?.let { outs ->
                    for (k in outs.keys()) outs.optJSONObject(k)
                        ?.optJSONArray("images")?.let { arr ->
                            for (i in 0 until arr.length()) arr.optJSONObject(i)?.let { f ->
                                if (f.optString("type") == "output") {
                                    // Only images typed "output" are kept, as filename/subfolder
                                    // pairs that picture later requests.
                                    files.add(f.optString("filename") to f.optString("subfolder"))
                                }
                            }
                        }
                }
                // A job counts as successful unless status_str is exactly "error", so a record
                // with no status counts as success.
                PastJob(
                    id,
                    p,
                    prompt,
                    status?.optString("status_str") != "error",
                    started,
                    files,
                )
            }.toList()
        }.sortedByDescending { it.at }
    }

    /** One finished output's bitmap, decoded down to about [size] px. */
    fun picture(m: Machine, j: PastJob, f: Pair<String, String>, size: Int): Bitmap? =
        runCatching {
            // Both parts are URL-encoded so that spaces or ampersands in names cannot break the
            // query.
            val url = "/api/view?filename=" + java.net.URLEncoder.encode(f.first, "UTF-8") +
                "&subfolder=" + java.net.URLEncoder.encode(f.second, "UTF-8") + "&type=output"
            // The response is closed after reading; a missing body returns null, and runCatching
            // also turns thrown network or decode errors into null.
            val bytes = target(m, j.port).get(url, 60).use { it.body?.bytes() }
                ?: return@runCatching null
            // The first pass reads only the dimensions, without allocating pixels.
            val o = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, o)
            var s = 1
            // Doubles s while both halved sides still reach size: a 2048×1536 image with size 400
            // stops at s=2, because 1536/4=384 is below 400, and decodes to 1024×768.
            while (o.outWidth / (s * 2) >= size && o.outHeight / (s * 2) >= size) s *= 2
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size,
                BitmapFactory.Options().apply { inSampleSize = s })
        }.getOrNull()
}
