package com.pelnono.media

import com.pelnono.suite.tr
import org.json.JSONArray
import org.json.JSONObject

/** ComfyUI workflows: what a saved (UI-format) workflow holds, and the API prompt that runs it. */
object Wf {
    private val LOADERS = mapOf("CheckpointLoaderSimple" to "ckpt_name", "UNETLoader" to "unet_name", "UnetLoaderGGUF" to "unet_name")
    private val VIDEO = Regex("video|webm|animated", RegexOption.IGNORE_CASE)
    private val WIDGETS = setOf("INT", "FLOAT", "STRING", "BOOLEAN", "COMBO")
    /** Nodes that only the editor knows: notes, and reroutes that pass a link on. */
    private val EDITOR_ONLY = setOf("Note", "MarkdownNote", "PrimitiveNode", "Reroute")

    /** The spec of [input] of node class [cls] in ComfyUI's object_info, required or optional. */
    fun specOf(info: JSONObject, cls: String, input: String): JSONArray? =
        info.optJSONObject(cls)?.optJSONObject("input")?.let {
            it.optJSONObject("required")?.optJSONArray(input) ?: it.optJSONObject("optional")?.optJSONArray(input)
        }

    /** A combo's choices, in either shape: `[[a, b], {…}]` or `["COMBO", {"options": [a, b]}]`; null for other inputs. */
    fun optionsOf(spec: JSONArray?): List<Any>? {
        val a = spec?.opt(0) as? JSONArray
            ?: spec?.takeIf { it.opt(0) == "COMBO" }?.optJSONObject(1)?.optJSONArray("options") ?: return null
        return (0 until a.length()).map { a.get(it) }
    }

    private fun nodes(w: JSONObject?): List<JSONObject> =
        w?.optJSONArray("nodes")?.let { a -> (0 until a.length()).mapNotNull { a.optJSONObject(it) } }.orEmpty()

    /** The models the workflow's loaders name. */
    fun mainModels(w: JSONObject?): List<String> =
        nodes(w).filter { it.optString("type") in LOADERS }.mapNotNull { it.optJSONArray("widgets_values")?.opt(0) as? String }

    /** Whether the workflow makes a video. */
    fun isVideo(w: JSONObject): Boolean = nodes(w).any { VIDEO.containsMatchIn(it.optString("type")) }

    /** The inputs of node class [cls] in their order, each with its spec. */
    private fun inputsOf(info: JSONObject, cls: String): List<Pair<String, JSONArray>> {
        val input = info.getJSONObject(cls).optJSONObject("input") ?: JSONObject()
        val order = info.getJSONObject(cls).optJSONObject("input_order")
        return listOf("required", "optional").flatMap { part ->
            val specs = input.optJSONObject(part) ?: return@flatMap emptyList()
            val names = order?.optJSONArray(part)?.let { a -> (0 until a.length()).map { a.getString(it) } }
                ?: specs.keys().asSequence().toList()
            names.mapNotNull { n -> specs.optJSONArray(n)?.let { n to it } }
        }
    }

    /** A widget (a value typed in the node) rather than a socket, by its spec. */
    private fun isWidget(spec: JSONArray) =
        (spec.opt(0) is JSONArray || spec.optString(0) in WIDGETS) && spec.optJSONObject(1)?.optBoolean("forceInput") != true

    /**
     * The API prompt for the saved workflow [w]: each node's widget values named by [info]'s input
     * order (a seed's "control after generate" value is skipped), and its links as `[node, slot]`.
     * Muted and bypassed nodes are left out. Throws a plain sentence for a node class ComfyUI lacks,
     * or for JSON that isn't a saved workflow.
     */
    fun toPrompt(w: JSONObject, info: JSONObject): JSONObject {
        if (w.optJSONArray("nodes") == null) throw Exception(tr("This isn't a ComfyUI workflow."))
        val all = nodes(w).associateBy { it.optInt("id") }
        val links = w.optJSONArray("links")?.let { a -> (0 until a.length()).mapNotNull { a.optJSONArray(it) } }.orEmpty()
            .associateBy { it.optInt(0) }
        // The node and slot a link comes from, passing through reroutes.
        fun source(link: Int): JSONArray? {
            val l = links[link] ?: return null
            val from = all[l.optInt(1)] ?: return null
            if (from.optString("type") == "Reroute")
                return from.optJSONArray("inputs")?.optJSONObject(0)?.takeUnless { it.isNull("link") }?.let { source(it.getInt("link")) }
            // A primitive's value already stands in the widget it feeds.
            if (from.optInt("mode") != 0 || from.optString("type") in EDITOR_ONLY) return null
            return JSONArray().put(from.optInt("id").toString()).put(l.optInt(2))
        }
        val p = JSONObject()
        for (n in all.values.sortedBy { it.optInt("id") }) {
            val cls = n.optString("type")
            if (cls in EDITOR_ONLY || n.optInt("mode") != 0) continue
            if (!info.has(cls)) throw Exception(tr("ComfyUI doesn't have %s.").format(cls))
            val ins = JSONObject()
            val wv = n.opt("widgets_values")
            var i = 0
            for ((name, spec) in inputsOf(info, cls).filter { isWidget(it.second) }) {
                val v = if (wv is JSONObject) wv.opt(name) else (wv as? JSONArray)?.takeIf { i < it.length() }?.get(i++)
                if (v != null) ins.put(name, v)
                if (spec.optJSONObject(1)?.optBoolean("control_after_generate") == true) i++
            }
            val sockets = n.optJSONArray("inputs") ?: JSONArray()
            for (k in 0 until sockets.length()) {
                val s = sockets.optJSONObject(k) ?: continue
                if (!s.isNull("link")) source(s.getInt("link"))?.let { ins.put(s.getString("name"), it) }
            }
            p.put(n.optInt("id").toString(), JSONObject().put("class_type", cls).put("inputs", ins))
        }
        return p
    }

    /** Quick image: a plain text-to-image prompt made from the checkpoint [ckpt]. */
    fun quick(ckpt: String): JSONObject = JSONObject("""{
        "1": {"class_type": "CheckpointLoaderSimple", "inputs": {"ckpt_name": ${JSONObject.quote(ckpt)}}},
        "2": {"class_type": "CLIPTextEncode", "inputs": {"text": "", "clip": ["1", 1]}},
        "3": {"class_type": "CLIPTextEncode", "inputs": {"text": "", "clip": ["1", 1]}},
        "4": {"class_type": "EmptyLatentImage", "inputs": {"width": 1024, "height": 1024, "batch_size": 1}},
        "5": {"class_type": "KSampler", "inputs": {"model": ["1", 0], "seed": 0, "steps": 20, "cfg": 7.0,
            "sampler_name": "euler", "scheduler": "normal", "positive": ["2", 0], "negative": ["3", 0],
            "latent_image": ["4", 0], "denoise": 1.0}},
        "6": {"class_type": "VAEDecode", "inputs": {"samples": ["5", 0], "vae": ["1", 2]}},
        "7": {"class_type": "SaveImage", "inputs": {"images": ["6", 0], "filename_prefix": "EmberMedia"}}
    }""")

    /**
     * Where the settings the app offers live in the API prompt [p]: setting → (node id, input).
     * "prompt" and "negative" are the texts feeding a sampler's positive and negative inputs.
     */
    fun places(p: JSONObject): Map<String, Pair<String, String>> {
        val ids = p.keys().asSequence().sortedBy { it.toIntOrNull() ?: Int.MAX_VALUE }.toList()
        fun inputs(id: String) = p.optJSONObject(id)?.optJSONObject("inputs")
        // Follows links back from an input until a node whose "text" is typed in.
        fun textFrom(id: String, input: String, seen: MutableSet<String> = mutableSetOf()): String? {
            val from = (inputs(id)?.opt(input) as? JSONArray)?.optString(0) ?: return null
            if (!seen.add(from)) return null
            val ins = inputs(from) ?: return null
            if (ins.opt("text") is String) return from
            return ins.keys().asSequence().firstNotNullOfOrNull { textFrom(from, it, seen) }
        }
        val out = linkedMapOf<String, Pair<String, String>>()
        for (id in ids) {
            val ins = inputs(id) ?: continue
            val cls = p.getJSONObject(id).optString("class_type")
            for (side in listOf("positive" to "prompt", "negative" to "negative"))
                if (side.second !in out) textFrom(id, side.first)?.let { out[side.second] = it to "text" }
            LOADERS[cls]?.takeIf { "model" !in out && ins.opt(it) is String }?.let { out["model"] = id to it }
            if (cls == "LoadImage" && "picture" !in out) out["picture"] = id to "image"
            for ((input, key) in listOf("seed" to "seed", "noise_seed" to "seed", "steps" to "steps", "cfg" to "cfg",
                "width" to "width", "height" to "height", "length" to "length"))
                if (key !in out && ins.opt(input) is Number) out[key] = id to input
        }
        // A workflow with no sampler: its first typed-in text is the prompt.
        if ("prompt" !in out) ids.firstOrNull { inputs(it)?.opt("text") is String }?.let { out["prompt"] = it to "text" }
        return out
    }

    /** The settings as the workflow has them. */
    fun read(p: JSONObject): Map<String, Any> =
        places(p).mapValues { (_, at) -> p.getJSONObject(at.first).getJSONObject("inputs").get(at.second) }

    /** Sets [values] into the places of [p] that hold them; returns [p]. */
    fun apply(p: JSONObject, values: Map<String, Any>): JSONObject {
        places(p).forEach { (key, at) -> values[key]?.let { p.getJSONObject(at.first).getJSONObject("inputs").put(at.second, it) } }
        return p
    }
}
