/*
 * Holds Compose state for making images and video: server data per machine and port, loaded once
 * by ensure, and the user's choices of workflow, tool values, pictures, seed, count and port.
 * modelsFor reads a ComfyData that ensure stored in data, so ensure must run first for that key.
 * forget drops entries so the next ensure fetches again.
 */
package com.pelnono.media

import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Models, tool values and remembered model choices for making images and video. */
object Make {
    const val QUICK = "__quick__"
    /**
     * For example, "a/b/flux.json" gives "flux".
     */
    fun nameOf(path: String) = if (path == QUICK) "Quick image" else path.removeSuffix(".json").substringAfterLast('/')

    class ComfyData(val info: JSONObject, val list: List<WfItem>, val wfs: Map<String, JSONObject>)
    data class WfItem(val path: String, val video: Boolean)

    /** Loaded server data per "machineId:port". */
    val data = mutableStateMapOf<String, Result<ComfyData>>()
    /**
     * Keys whose fetch is running, so a second ensure for the same key returns at once instead of
     * fetching twice.
     */
    private val loading = mutableSetOf<String>()

    suspend fun ensure(m: Machine, port: Int) {
        val key = "${m.id}:$port"
        // Any stored result, failure included, stops a refetch until forget removes it.
        if (data[key] != null || !loading.add(key)) return
        val res = try { withContext(Dispatchers.IO) {
            runCatching {
                val info = Comfy.objectInfo(m, port, refresh = true)
                // A failing workflow listing only leaves the list empty, while a failing
                // objectInfo turns the whole result into a failure.
                val paths = runCatching { Comfy.workflows(m, port) }.getOrDefault(emptyList())
                val wfs = linkedMapOf<String, JSONObject>()
                // Fetch workflows six at a time; failed ones are skipped.
                paths.chunked(6).forEach { ch ->
                    coroutineScope {
                        ch.map { p -> async { runCatching { p to Comfy.workflow(m, port, p) }.getOrNull() } }
                            .awaitAll().filterNotNull().forEach { (p, w) -> wfs[p] = w }
                    }
                }
                // wfs keeps the order in which fetches finished chunk by chunk, while the list
                // shown is sorted by path.
                val list = wfs.map { (p, w) -> WfItem(p, Wf.isVideo(w)) }.sortedBy { it.path }
                ComfyData(info, list, wfs)
            }
        } } finally { loading.remove(key) }
        // The key leaves loading in the finally block before the result is stored.
        data[key] = res
    }

    fun modelsFor(kind: String, d: ComfyData, choices: List<String>): List<Pair<String, String>> {
        fun opts(cls: String, input: String) =
            Wf.optionsOf(Wf.specOf(d.info, cls, input))?.map { it.toString() } ?: emptyList()
        val ckpts = opts("CheckpointLoaderSimple", "ckpt_name")
        val all = (ckpts + opts("UNETLoader", "unet_name") + opts("UnetLoaderGGUF", "unet_name")).distinct()
        val vid = Regex("wan|ltx|hunyuan.?video|cosmos|video|animate|svd", RegexOption.IGNORE_CASE)
        val junk = Regex("3d|trellis|hunyuan|audio|ace|melband|roformer|upscale|vae|clip|lora|controlnet|depth|seg|sam", RegexOption.IGNORE_CASE)
        // Video keeps only names matching vid, while image drops names matching vid or junk, so
        // "wan2.1.safetensors" shows only under video.
        val models = all.filter { if (kind == "video") vid.containsMatchIn(it) else !vid.containsMatchIn(it) && !junk.containsMatchIn(it) }
        return models.mapNotNull { mod ->
            val w = choices.firstOrNull { path -> path != QUICK && Wf.mainModels(d.wfs[path]).contains(mod) }
            if (w != null) mod to w
            else if (kind == "image" && choices.contains(QUICK) && ckpts.contains(mod)) mod to QUICK
            else null
        }
    }

    /** Selected workflow paths ("__quick__" = quick image). */
    val sel = mutableStateMapOf<String, String>()
    private val values = mutableMapOf<String, SnapshotStateMap<String, Any>>()
    /**
     * Each key gets its own state map, created on first use and kept afterwards.
     */
    fun valuesOf(vkey: String) = values.getOrPut(vkey) { mutableStateMapOf() }

    /** Attached reference pictures. */
    val pictures = mutableStateMapOf<String, Bitmap>()

    /** Whether to pick a new seed. */
    var newSeed by mutableStateOf(true)

    /** Count per kind (image/video). */
    val count = mutableStateMapOf("image" to 1, "video" to 1)

    /** Comfy port per key. */
    val port = mutableStateMapOf<String, Int>()
    /** Remembered wanted model per key → workflow path. */
    val wantModel = mutableMapOf<String, String>()

    /** Drops the cached data of every port of a machine. */
    fun forget(id: String) { data.keys.filter { it.startsWith("$id:") }.forEach { data.remove(it) } }
}
