package com.pelnono.media

import android.os.Handler
import android.os.Looper
import java.net.URLEncoder
import org.json.JSONObject

private val main = Handler(Looper.getMainLooper())

/**
 * URLEncoder form-encodes spaces as "+", so "a b.png" becomes "a%20b.png". A literal "+" is
 * already "%2B", so only spaces change.
 */
private fun enc(s: String) = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

/**
 * Turns ComfyUI's structured rejection JSON into a human-readable message.
 * Returns null when the object has nothing recognizable at all.
 */
fun comfyError(v: JSONObject?): String? {
    if (v == null) return null
    val lines = mutableListOf<String>()
    // "node_X": {"class_type":"...","errors":[{"message":"...","details":"..."},...]}
    v.optJSONObject("node_errors")?.let { nodes ->
        nodes.keys().forEach { key ->
            val n = nodes.optJSONObject(key) ?: return@forEach
            val cls = n.optString("class_type").ifBlank { "A node" }
            val errs = n.optJSONArray("errors") ?: return@forEach
            for (i in 0 until errs.length()) {
                val e = errs.optJSONObject(i) ?: continue
                val msg = e.optString("message")
                val details = e.optString("details")
                // "Value not in list: name: 'x' not in [...]" / "Invalid image file: Foo.png"
                val missing = Regex("'([^']+)' not in").find(details)?.groupValues?.get(1)
                val badFile = Regex("Invalid image file: (.+)").find(details)?.groupValues?.get(1)
                lines += when {
                    msg == "Value not in list" && missing != null ->
                        tr("ComfyUI doesn't have %s.").format(missing)
                    badFile != null ->
                        tr("ComfyUI doesn't have the picture %s.").format(badFile)
                    else -> "$cls: $msg $details".trim()
                }
            }
        }
    }
    // {"error":{"message":"...","details":"..."}}
    if (lines.isEmpty()) {
        // The top-level error is read only when no node error produced a line.
        v.optJSONObject("error")?.let { e ->
            val msg = e.optString("message")
            val details = e.optString("details")
            if (msg.isNotBlank()) lines += if (details.isBlank()) msg else "$msg: $details"
        }
    }
    // Null, not an empty string, when nothing matched.
    return lines.takeIf { it.isNotEmpty() }?.joinToString("\n")
}
