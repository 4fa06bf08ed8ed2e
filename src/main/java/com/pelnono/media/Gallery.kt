package com.pelnono.media

import java.io.File
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject

/** Offline library on this device: files under <files>/gallery/ plus a gallery.json index. */
object Gallery {
    private val idx: File get() = File(Store.dir, "gallery.json")

    /** An entry without its id or file is left out; with [strict], an index that can't be read throws. */
    @Synchronized
    fun list(strict: Boolean = false): List<Kept> = runCatching {
        val a = JSONArray(idx.readText())
        (0 until a.length()).mapNotNull { o ->
            runCatching { with(a.getJSONObject(o)) {
                Kept(getString("id"), getString("file"), optString("kind"), optString("title"),
                    optString("prompt"), optString("machine"), optLong("created"),
                    optJSONObject("settings"))
            } }.getOrNull()
        }.filter { File(it.file).exists() }.sortedByDescending { it.created }
    }.getOrElse { if (strict && idx.exists()) throw IOException(it) else emptyList() }

    @Synchronized private fun write(list: List<Kept>) {
        val a = JSONArray()
        list.forEach { k ->
            a.put(JSONObject().put("id", k.id).put("file", k.file).put("kind", k.kind)
                .put("title", k.title).put("prompt", k.prompt).put("machine", k.machine)
                .put("created", k.created).put("settings", k.settings ?: JSONObject.NULL))
        }
        idx.writeText(a.toString())
    }

    /** Save [bytes] into the library; the kind is detected as image or video from its name. */
    @Synchronized
    @Throws(IOException::class)
    fun add(name: String, bytes: ByteArray, title: String, prompt: String, machine: String,
            settings: JSONObject?): Kept {
        val created = System.currentTimeMillis()
        // Only ASCII letters and digits plus . - _ survive, so "café 1.png" becomes "caf__1.png".
        val safe = name.map { c -> if (c.isLetterOrDigit() && c.code < 128 || c == '.' || c == '-' || c == '_') c else '_' }.joinToString("")
        // The millisecond prefix keeps repeated names from overwriting each other.
        val f = File(File(Store.dir, "gallery"), "${created}_$safe").apply { writeBytes(bytes) }
        // The id is "g", then the millis, then a random 0..65535, so two adds in one millisecond
        // rarely clash.
        val id = "g" + created + (0..0xffff).random()
        val k = Kept(id, f.absolutePath, if (isVideo(safe)) "video" else "image", title, prompt, machine, created, settings)
        write(list(strict = true) + k); return k
    }

    @Synchronized
    fun delete(id: String) {
        val all = list()
        // An unknown id leaves the files alone and rewrites the index unchanged.
        all.find { it.id == id }?.let { File(it.file).delete() }
        write(all.filterNot { it.id == id })
    }
}
