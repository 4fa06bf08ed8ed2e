/*
 * Builds the app's machine list from three sources and keeps the app-owned ones on disk.
 * machines() puts linked PCs first, then SSH boxes not already covered by them, then entries read
 * from machines.json. saveOwn and deleteOwn re-read that file through own() and rewrite it whole.
 * init must run before any other member, because each of them reaches app or dir. The file also
 * keeps per-machine LAN address lists in private preferences and has extension-based media checks.
 */
package com.pelnono.media

import android.content.Context
import com.pelnono.suite.linkedPcs
import com.pelnono.suite.sshBoxes
import com.pelnono.suite.sshOs
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

// Owned machines live in machines.json; linked PCs and SSH boxes are read from the
// suite's stores and are never copied in.
object Store {
    /**
     * Until init sets these, touching them throws; own() swallows that and returns an empty list.
     */
    lateinit var app: Context
    lateinit var dir: File
    private val ownFile get() = File(dir, "machines.json")
    private val prefs get() = app.getSharedPreferences("media", Context.MODE_PRIVATE)

    fun init(ctx: Context) {
        app = ctx.applicationContext
        // Holds machines.json and the gallery folder, which is created here if it is missing.
        dir = ctx.filesDir
        File(dir, "gallery").mkdirs()
    }

    fun machines(): List<Machine> {
        val out = mutableListOf<Machine>()
        // Only the first linked PC for each name is kept, compared case-insensitively, so "Desk"
        // and "desk" give one entry.
        linkedPcs(app).distinctBy { it.name.lowercase() }.forEach { m ->
            out += Machine(
                "pc:${m.link.base}", m.name, Machine.Kind.Linked, m.os,
                base = m.link.base, key = m.link.key, device = m.link.device, deviceName = m.link.deviceName,
            )
        }
        // SSH boxes that already show up as a linked PC are skipped.
        sshBoxes(app).filter { b -> out.none { it.name.equals(b.name, true) || it.base.contains(b.host, true) } }
            .forEach { b ->
                out += Machine(
                    "ssh:${b.user}@${b.host}:${b.port}", b.name, Machine.Kind.Ssh, sshOs(app, b),
                    host = b.host, ssh = b,
                )
            }
        // Own machines come last and are not checked for duplicates against the other two kinds.
        out += own()
        return out
    }

    /**
     * A missing file, bad JSON or an entry without "id" makes the whole list empty, not just that
     * entry.
     */
    fun own(): List<Machine> = runCatching {
        val a = JSONArray(ownFile.readText())
        (0 until a.length()).map { i ->
            val o = a.getJSONObject(i)
            // A missing ports array gives an empty list.
            val ports = o.optJSONArray("ports")
            Machine(
                id = o.getString("id"), name = o.optString("name"), kind = Machine.Kind.Own,
                os = o.optString("os"), base = o.optString("base"), key = o.optString("key"),
                host = o.optString("host"),
                ports = ports?.let { (0 until it.length()).map(it::getInt) } ?: listOf(),
            )
        }
    }.getOrDefault(listOf())

    fun saveOwn(m: Machine) {
        // An existing id is replaced and the machine moves to the end; an unknown id is simply
        // appended.
        val all = own().filter { it.id != m.id } + m
        val a = JSONArray()
        all.forEach {
            a.put(JSONObject().put("id", it.id).put("name", it.name).put("os", it.os)
                .put("base", it.base).put("key", it.key).put("host", it.host)
                .put("ports", JSONArray(it.ports)))
        }
        // Overwrites the whole file; if the earlier read failed, the other own machines are lost.
        ownFile.writeText(a.toString())
    }

    fun deleteOwn(id: String) {
        val a = JSONArray()
        // Deleting an unknown id writes the same list back unchanged.
        own().filter { it.id != id }.forEach {
            a.put(JSONObject().put("id", it.id).put("name", it.name).put("os", it.os)
                .put("base", it.base).put("key", it.key).put("host", it.host)
                .put("ports", JSONArray(it.ports)))
        }
        ownFile.writeText(a.toString())
    }

    // Remembered LAN addresses per machine, one per line.
    fun remember(key: String): String = prefs.getString(key, "") ?: ""
    /**
     * apply() commits in the background, so the write is not on disk when this returns.
     */
    fun remember(key: String, value: String) = prefs.edit().putString(key, value).apply()

    /**
     * Blank lines are dropped, so the stored "a\n\nb" gives [a, b], and an unset key gives an
     * empty list.
     */
    fun lan(id: String): List<String> = remember("lan:$id").split("\n").filter { it.isNotBlank() }
    fun lan(id: String, list: List<String>) = remember("lan:$id", list.joinToString("\n"))
}

// Kinds are judged by file extension.
private val VIDEO = Regex("\\.(mp4|webm|mov|mkv)$", RegexOption.IGNORE_CASE)
private val IMAGE = Regex("\\.(png|jpe?g|webp|gif|bmp)$", RegexOption.IGNORE_CASE)
/**
 * The match is anchored at the end, so "Clip.MP4" counts but "clip.mp4.txt" does not.
 */
fun isVideo(name: String) = VIDEO.containsMatchIn(name)
fun isImage(name: String) = IMAGE.containsMatchIn(name)
