package com.pelnono.media

import com.pelnono.suite.tr
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Default ports of the tools we know; every scan sweeps all of them. */
private val PORTS = listOf(
    8188, 8189, 8190, 7860, 7861, 7862, 7863, 7865, 7870,
    7801, 9090, 8080, 8880, 8000, 9880, 11434,
)

/**
 * Any network or JSON error reads as null, so the probe simply moves on; a non-success response is
 * closed unread. Distant targets get 12 instead of 4 as the timeout.
 */
private fun getJson(t: Target, path: String): JSONObject? = runCatching {
    val r = t.get(path, if (t.away) 12 else 4)
    if (r.isSuccessful) JSONObject(r.text()) else { r.close(); null }
}.getOrNull()

private fun getText(t: Target, path: String): String? = runCatching {
    val r = t.get(path, if (t.away) 12 else 4)
    if (r.isSuccessful) r.text() else { r.close(); null }
}.getOrNull()

/** A card title from a ComfyUI device name: keep the part before " : ", drop its first word (the device id) and
 *  surrounding whitespace. */
private fun gpuName(raw: String): String =
    raw.split(" : ").first().dropWhile { it != ' ' }.trim()

/** Identify what's on a single port, or null if it isn't an AI tool. Cheap JSON probes first, page text last. */
private fun probe(t: Target, port: Int): Tool? {
    getJson(t, "/system_stats")?.let { s ->
        val dev = s.optJSONArray("devices")?.optJSONObject(0)
        // This keys on the "devices" field, not on a first entry, so an empty list still reads as
        // ComfyUI, with a blank name and 0 GB. A NaN total becomes 0, and 24e9 bytes gives 24.0.
        if (s.has("devices")) return Tool("comfyui", "ComfyUI", "image", port,
            gpuName(dev?.optString("name") ?: ""), (dev?.optDouble("vram_total") ?: 0.0).let { if (it.isNaN()) 0.0 else it } / 1e9)
    }
    // A1111 and Forge both answer this path, so only the page text can tell them apart.
    if (getJson(t, "/sdapi/v1/options") != null) {
        val page = getText(t, "/").orEmpty().lowercase(Locale.ROOT)
        return if ("forge" in page) Tool("forge", "SD WebUI Forge", "image", port)
               else Tool("a1111", "Stable Diffusion WebUI", "image", port)
    }
    getJson(t, "/api/v1/app/version")?.let { if (it.has("version")) return Tool("invokeai", "InvokeAI", "image", port) }
    getJson(t, "/api/tags")?.let { tags ->
        tags.optJSONArray("models")?.let { return Tool("ollama", "Ollama", "text", port, "${it.length()} models") }
    }
    getJson(t, "/v1/audio/voices")?.let { if (it.has("voices")) return Tool("kokoro", "Kokoro TTS", "voice", port) }
    // An OpenAI-compatible server: a whisper model among its ids reads as Whisper, anything else as a text model server.
    getJson(t, "/v1/models")?.let { o ->
        o.optJSONArray("data")?.let { m ->
            val ids = (0 until m.length()).mapNotNull { i -> m.optJSONObject(i)?.optString("id") }
            // This runs before the generic case, so any id containing "whisper" makes the server
            // Whisper.
            if (ids.any { "whisper" in it }) return Tool("whisper", "Whisper", "speech", port)
            // With no ids, probing falls through to the remaining checks.
            if (ids.isNotEmpty()) return Tool("openai", "Text model server", "text", port, ids.first())
        }
    }
    getJson(t, "/v1/health")?.let { if (it.has("status")) return Tool("fishspeech", "Fish Speech", "voice", port) }
    // With no page at all, the port holds nothing known.
    val page = (getText(t, "/") ?: return null).lowercase(Locale.ROOT)
    // The first needle found wins, so list order matters. The bare "gradio" check comes after all
    // of these.
    listOf(
        Triple("swarmui", "SwarmUI", "image") to "swarmui",
        Triple("fooocus", "Fooocus", "image") to "fooocus",
        Triple("wan2gp", "Wan2GP", "video") to "wan2gp",
        Triple("wan2gp", "Wan2GP", "video") to "wangp",
        Triple("opensora", "Open-Sora", "video") to "open-sora",
        Triple("opensora", "Open-Sora", "video") to "opensora",
        Triple("fishspeech", "Fish Speech", "voice") to "fish speech",
        Triple("fishspeech", "Fish Speech", "voice") to "fish-speech",
        Triple("f5tts", "F5-TTS", "voice") to "f5-tts",
        Triple("chatterbox", "Chatterbox", "voice") to "chatterbox",
        Triple("applio", "Applio", "voice") to "applio",
        Triple("acestep", "ACE-Step", "music") to "ace-step",
        Triple("acestep", "ACE-Step", "music") to "acestep",
        Triple("musicgen", "MusicGen", "music") to "musicgen",
        Triple("whisper", "Whisper", "speech") to "whisper",
        Triple("hunyuan3d", "Hunyuan3D", "3d") to "hunyuan3d",
        Triple("trellis", "TRELLIS", "3d") to "trellis",
        Triple("openwebui", "Open WebUI", "text") to "open webui",
    ).forEach { (tool, needle) -> if (needle in page) return Tool(tool.first, tool.second, tool.third, port) }
    return if ("gradio" in page) Tool("gradio", "Web app", "other", port) else null
}

/** Scan a machine: GPU + every AI tool on it. Probes all ports concurrently. Over SSH it reads the GPU via nvidia-smi. */
suspend fun scanMachine(m: Machine): Scan = withContext(Dispatchers.IO) {
    // Extra ports from the machine are merged with the defaults, without duplicates.
    val ports = (PORTS + m.ports).distinct().sorted()
    var gpu = ""
    var away = false
    if (m.throughEmber) away = target(m, 8188).away
    if (m.ssh != null) {
        // Unlike the GPU query below, a failure here is not caught.
        exec(m, "true", 4)
        runCatching { exec(m, "nvidia-smi --query-gpu=name,memory.total --format=csv,noheader") }.getOrNull()
            ?.let { out ->
                gpu = out.lines().map { it.replace(", [N/A]", "").trim() }.filter { it.isNotEmpty() }.joinToString(" · ")
            }
    }
    val found = coroutineScope {
        // Each failure becomes null so one bad port can't cancel the sibling probes in this scope.
        ports.map { p -> async { try { probe(target(m, p), p) } catch (_: Throwable) { null } } }
            .awaitAll().filterNotNull()
    }
    // No nvidia-smi reading: take the GPU off ComfyUI's own stats instead.
    if (gpu.isEmpty()) gpu = found.firstOrNull { it.kind == "comfyui" }?.detail.orEmpty()
    // Media status from Ember, best-effort.
    val ember = if (m.throughEmber) try {
        desktopTarget(m).get("/ember/media/status", 20)
            .let { if (it.isSuccessful) it.json() else { it.close(); null } }
    } catch (_: Throwable) { null } else null
    // This is the largest figure among the found tools, or 0.0 when none is found.
    val memoryGb = found.maxOfOrNull { it.memoryGb } ?: 0.0
    // Says, rather than assumes, that there's nothing here.
    val note = if (found.isEmpty())
        String.format(tr("Nothing found on %s. Is it on, and are the tools running?"), m.name) else ""
    Scan(found, gpu, memoryGb, away, note, ember)
}
