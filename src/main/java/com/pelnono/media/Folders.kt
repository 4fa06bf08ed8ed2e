package com.pelnono.media

import okhttp3.Response

/** Browse a paired machine's files and fetch them here. */
object Folders {
    data class Item(val name: String, val path: String, val dir: Boolean, val size: Long)
    data class Listing(val path: String, val items: List<Item>)

    /** A GET to the machine, with a clearer message when its Ember is too old for the file routes. */
    private fun fetch(m: Machine, path: String, seconds: Long): Response {
        val r = desktopTarget(m).get(path, seconds)
        /**
         * Only the listing route turns a 404 into an "update Ember" message. Thumb and file 404s
         * go back to the caller unchanged.
         */
        if (r.code == 404 && path.startsWith("/ember/files/list")) {
            // The body can be read only once. If it is not JSON, or has no error.message, the
            // fixed text below is used.
            val msg = runCatching { org.json.JSONObject(r.body?.string() ?: "").optJSONObject("error")?.optString("message") }.getOrNull()
            // The response is not returned on this path, so it is closed here before throwing.
            r.close()
            throw Exception(msg?.takeIf { it.isNotBlank() } ?: "Update Ember on that machine to open its folders.")
        }
        return r
    }

    fun list(m: Machine, path: String): Listing {
        val v = fetch(m, "/ember/files/list?path=" + enc(path), 30).json()
        // A reply with no "items" array gives an empty listing rather than an error.
        val arr = v.optJSONArray("items") ?: org.json.JSONArray()
        // Falls back to the requested path when the reply omits it. Non-object entries are
        // dropped.
        return Listing(v.optString("path", path), (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }
            .map { Item(it.optString("name"), it.optString("path"), it.optBoolean("dir"), it.optLong("size")) })
    }

    /** Server-side downscaled thumbnail at size 256. */
    fun thumb(m: Machine, path: String): ByteArray = fetch(m, "/ember/files/thumb?path=" + enc(path) + "&size=256", 60).bytes()

    /** Download the file's bytes. */
    fun file(m: Machine, path: String): ByteArray = fetch(m, "/ember/files/get?path=" + enc(path), 600).bytes()

    /** Delete a file on the machine. */
    fun delete(m: Machine, path: String) {
        val r = desktopTarget(m).post("/ember/files/delete?path=" + enc(path), seconds = 30)
        // Here any 404 is read as an older Ember, whatever the path.
        if (r.code == 404) {
            val msg = runCatching { org.json.JSONObject(r.body?.string() ?: "").optJSONObject("error")?.optString("message") }.getOrNull()
            r.close(); throw Exception(msg?.takeIf { it.isNotBlank() } ?: "Update Ember on that machine to delete files from here.")
        }
        r.json()
    }

    fun startComfy(m: Machine, port: Int) { desktopTarget(m).post("/ember/media/start-comfy?port=$port", seconds = 30).json() }
}
