/*
 * Sends workflows to ComfyUI, follows each queued prompt as a Job until its outputs are downloaded
 * into the gallery, lists what ComfyUI has made, and can start a second ComfyUI over SSH. Work
 * starts in queue, which posts the prompt and then, depending on whether target() reports a
 * desktop bridge, watches the machine and port either with a WebSocket (listen) or with a
 * once-a-second polling thread (follow). Both watchers turn messages into Job updates and call
 * finish, which downloads outputs on a background thread, adds them through Gallery.add, bumps
 * keptVersion and posts a notification. Network and worker threads change jobs and Job fields by
 * posting to the main looper, while the listening and finishing sets keep one watcher per machine
 * and port and one finish per prompt.
 */
package com.pelnono.media

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.pelnono.suite.plainly
import com.pelnono.suite.tr
import java.net.URLEncoder
import kotlin.concurrent.thread
import kotlin.random.Random
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONArray
import org.json.JSONObject

/**
 * Compose state such as jobs and Job fields is changed from socket and worker threads by posting
 * to this main-looper handler.
 */
private val main = Handler(Looper.getMainLooper())

/**
 * URLEncoder uses form encoding, so spaces become "+"; swapping them for "%20" suits path segments
 * and query values. "my file.png" becomes "my%20file.png", while a literal "+" was already turned
 * into "%2B" and is untouched.
 */
fun enc(s: String) = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

/**
 * Turns ComfyUI's structured rejection JSON into a human-readable message.
 * Returns null when the object has nothing recognizable at all.
 */
fun comfyError(v: JSONObject?): String? {
    if (v == null) return null
    // One line per error entry, joined with newlines at the end.
    val lines = mutableListOf<String>()
    // "node_X": {"class_type":"...","errors":[{"message":"...","details":"..."},...]}
    v.optJSONObject("node_errors")?.let { nodes ->
        nodes.keys().forEach { key ->
            val n = nodes.optJSONObject(key) ?: return@forEach
            // Used only in the fallback message, when neither a missing value nor a bad file is
            // found.
            val cls = n.optString("class_type").ifBlank { "A node" }
            val errs = n.optJSONArray("errors") ?: return@forEach
            for (i in 0 until errs.length()) {
                val e = errs.optJSONObject(i) ?: continue
                val msg = e.optString("message")
                val details = e.optString("details")
                // "Value not in list: name: 'x' not in [...]" / "Invalid image file: Foo.png"
                val missing = Regex("'([^']+)' not in").find(details)?.groupValues?.get(1)
                val badFile = Regex("Invalid image file: (.+)").find(details)?.groupValues?.get(1)
                // A missing list value wins only when the message is exactly "Value not in list".
                // For details "ckpt_name: 'a.safetensors' not in [...]" the line names
                // a.safetensors; otherwise a bad image file is named, else the raw class, message
                // and details.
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
        // The top-level error object is read only when no node error produced a line.
        v.optJSONObject("error")?.let { e ->
            val msg = e.optString("message")
            val details = e.optString("details")
            // A blank message adds nothing, so an error object with only details still leaves the
            // result null.
            if (msg.isNotBlank()) lines += if (details.isBlank()) msg else "$msg: $details"
        }
    }
    // Null rather than an empty string, so callers can use ?.let to throw only when there is
    // something to say.
    return lines.takeIf { it.isNotEmpty() }?.joinToString("\n")
}

/**
 * Talks to ComfyUI, either directly or through the desktop bridge.
 */
object Comfy {

    /**
     * Sent as client_id when the target has a desktop bridge; otherwise clientId is used, the same
     * id listen subscribes its WebSocket with.
     */
    private const val EMBER_DESKTOP_CLIENT = "ember-desktop-media"
    /**
     * Random per process, so each app run gets its own id.
     */
    private val clientId = "ember-media-" + java.lang.Long.toHexString(Random.nextLong())
    /**
     * Newest first, since queue inserts at index 0.
     */
    val jobs = mutableStateListOf<Job>()
    /** Bumped each time a finished job's results are kept. */
    var keptVersion by mutableStateOf(0)

    /**
     * Linear search; a null id matches nothing unless a job's id is null.
     */
    internal fun jobOf(id: String?): Job? = jobs.firstOrNull { it.id == id }

    // -- ComfyUI's own HTTP API ----------------------------------------------------

    fun get(m: Machine, port: Int, path: String): JSONObject =
        target(m, port).get(path).json()

    fun workflows(m: Machine, port: Int): List<String> {
        // The reply is read as a JSON array of path strings.
        val a = JSONArray(target(m, port).get("/api/userdata?dir=workflows&recurse=true&split=false").text())
        // Only the .json files, sorted by name regardless of case.
        return (0 until a.length()).map { a.optString(it) }
            .filter { it.endsWith(".json") }
            .sortedBy { it.lowercase() }
    }

    /**
     * The whole "workflows/..." path is encoded as one segment, so "sub/a.json" is sent as
     * "workflows%2Fsub%2Fa.json".
     */
    fun workflow(m: Machine, port: Int, path: String): JSONObject =
        get(m, port, "/api/userdata/" + enc("workflows/" + path))

    /** ComfyUI's node definitions, cached per machine and port. */
    private val infos = java.util.concurrent.ConcurrentHashMap<String, JSONObject>()
    fun objectInfo(m: Machine, port: Int, refresh: Boolean): JSONObject {
        // Keyed as "machineId:port", so ports on the same machine are cached apart.
        val k = m.id + ":" + port
        // With refresh the cache is not read, but the fresh reply still replaces the entry below.
        if (!refresh) infos[k]?.let { return it }
        return get(m, port, "/api/object_info").also { infos[k] = it }
    }

    /**
     * Queue a finished workflow. Through the desktop bridge its progress is polled
     * from the bridge; otherwise it is followed over ComfyUI's WebSocket.
     */
    fun queue(
        m: Machine, port: Int, prompt: JSONObject, kind: String, title: String,
        text: String, settings: JSONObject,
    ): Job {
        val t = target(m, port)
        val cid = if (t.desktop != null) EMBER_DESKTOP_CLIENT else clientId
        // Returns at once if a socket for this machine and port already exists; the bridge path
        // instead starts follow once the job is known.
        if (t.desktop == null) listen(m, port, t.base)
        val v = t.post(
            "/api/prompt",
            JSONObject().put("prompt", prompt).put("client_id", cid).toString().toRequestBody(JSON_TYPE),
            seconds = 30,
        ).json()
        // A rejection described in the reply body becomes an exception with the readable message.
        comfyError(v)?.let { throw Exception(it) }
        val id = v.optString("prompt_id")
        // With no prompt_id there is nothing to follow, so no Job is made.
        if (id.isBlank()) throw Exception("ComfyUI didn't take the job.")

        val job = Job(id, kind, title, text, m.id, m.name, port, settings)
        // Added on the main thread, so the returned job may not be in jobs yet when this call
        // returns; follow first sleeps a second before reading jobs.
        main.post { jobs.add(0, job) }
        if (t.desktop != null) follow(m, port)
        return job
    }

    fun cancel(m: Machine, j: Job) {
        // Failures in either request are ignored; the job is marked cancelled locally regardless.
        runCatching {
            val t = target(m, j.port)
            // Only a running prompt is interrupted; the delete then removes it from the pending
            // queue.
            if (j.status == "running")
                t.post("/api/interrupt", JSONObject().put("prompt_id", j.id).toString().toRequestBody(JSON_TYPE)).close()
            t.post("/api/queue", JSONObject().put("delete", JSONArray().put(j.id)).toString().toRequestBody(JSON_TYPE)).close()
        }
        main.post { j.status = "error"; j.error = tr("Cancelled") }
    }

    /** Upload a file to ComfyUI's input images and return the name to refer to it by. */
    fun upload(m: Machine, port: Int, name: String, bytes: ByteArray): String {
        // overwrite=true makes a same-named upload replace the earlier file.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("image", name, bytes.toRequestBody("application/octet-stream".toMediaType()))
            .addFormDataPart("overwrite", "true")
            .build()
        val v = target(m, port).post("/api/upload/image", body, seconds = 120).json()
        val fn = v.optString("name")
        val sub = v.optString("subfolder")
        // A subfolder is joined with a slash: subfolder "x" and name "a.png" give "x/a.png".
        return if (sub.isEmpty()) fn else "$sub/$fn"
    }

    // -- finding what ComfyUI has made --------------------------------------------
    //
    // History is asked first, newest first. Then the output folder's own file list,
    // for files that history didn't list.

    data class Made(val name: String, val subfolder: String, val kind: String)

    fun outputs(m: Machine, port: Int): List<Made> {
        val out = mutableListOf<Made>()
        val seen = mutableSetOf<String>()

        /**
         * Entries are ordered by the first element of their prompt array, highest first, with a
         * missing value counted as 0; a failed request just skips history.
         */
        runCatching { get(m, port, "/api/history?max_items=500") }.getOrNull()?.let { h ->
            h.keys().asSequence()
                .mapNotNull { h.optJSONObject(it) }
                .sortedByDescending { it.optJSONArray("prompt")?.optLong(0) ?: 0L }
                .forEach { entry ->
                    val o = entry.optJSONObject("outputs") ?: return@forEach
                    o.keys().asSequence().forEach { node ->
                        val n = o.optJSONObject(node) ?: return@forEach
                        for (k in listOf("images", "gifs", "videos")) {
                            val a = n.optJSONArray(k) ?: continue
                            for (i in 0 until a.length()) {
                                val f = a.optJSONObject(i) ?: continue
                                // Only files ComfyUI saved as output are listed.
                                if (f.optString("type") != "output") continue
                                val name = f.optString("filename")
                                if (name.isBlank()) continue
                                val sub = f.optString("subfolder")
                                // The set de-duplicates files that several history entries name.
                                if (seen.add("$sub/$name"))
                                    out.add(Made(name, sub, if (isVideo(name)) "video" else "image"))
                            }
                        }
                    }
                }
        }

        // Files in the output folder that history didn't list.
        runCatching {
            JSONArray(target(m, port).get("/internal/files/output").text())
        }.getOrNull()?.let { a ->
            for (i in 0 until a.length()) {
                val name = a.optString(i)
                if (name.isBlank()) continue
                // The key "/$name" matches history keys for files with an empty subfolder, so
                // "a.png" already found in history as "/a.png" is not listed twice.
                if (seen.add("/$name")) out.add(Made(name, "", if (isVideo(name)) "video" else "image"))
            }
        }

        /**
         * Both sources failing or being empty ends in this error rather than an empty list.
         */
        if (out.isEmpty())
            throw Exception("ComfyUI hasn't made anything yet, or this ComfyUI can't list its files.")
        return out
    }

    fun file(m: Machine, port: Int, f: Made, small: Boolean): ByteArray {
        var path = "/api/view?filename=" + enc(f.name) +
            "&subfolder=" + enc(f.subfolder) + "&type=output"
        // Only images get the WebP preview at quality 60 with the RGB channel; videos always come
        // full size.
        if (small && f.kind == "image") path += "&preview=webp;60&channel=rgb"
        return target(m, port).get(path, seconds = 300).bytes()
    }

    // -- a second ComfyUI on the same machine ---------------------------------------
    //
    // This asks the machine (over SSH) how the running ComfyUI was started, and starts
    // another the same way on a free port.

    fun queueSize(m: Machine, port: Int): Int =
        get(m, port, "/api/prompt").optJSONObject("exec_info")?.optInt("queue_remaining") ?: 0

    fun startSecond(m: Machine, taken: List<Int>): Int {
        // Every step below runs shell commands over SSH.
        m.ssh ?: throw Exception("Ember Media needs SSH to this machine to start ComfyUI there.")
        // One line per process running main.py: pid, working directory, executable,
        // and the command line split by tabs.
        val out = exec(m, """for p in ${'$'}(pgrep -f main.py); do echo "${'$'}p|${'$'}(readlink /proc/${'$'}p/cwd)|${'$'}(readlink /proc/${'$'}p/exe)|${'$'}(tr '\0' '\t' < /proc/${'$'}p/cmdline)"; done""")
        // limit = 4 keeps any "|" in the command line inside the last field. The first process
        // whose executable contains "python" and whose arguments contain "main.py" is taken.
        val found = out.lines().map { it.split("|", limit = 4) }.firstOrNull {
            it.size == 4 && it[2].contains("python") && it[3].contains("main.py")
        } ?: throw Exception("Couldn't find how ComfyUI is started on this machine.")

        val cwd = found[1]; val exe = found[2]
        // drop(1) removes argv[0]. "python3\tmain.py\t--port\t8188" leaves ["main.py", "--port",
        // "8188"], which becomes ["main.py", "--port", "8190"] if 8188 and 8189 are taken.
        val args = found[3].split('\t').filter { it.isNotEmpty() }.drop(1).toMutableList()
        // Same flags as the running one, except the port.
        val i = args.indexOf("--port")
        // minOf stops at the end when "--port" is the last argument and has no value.
        if (i >= 0) repeat(minOf(2, args.size - i)) { args.removeAt(i) }
        args.removeAll { it.startsWith("--port=") }
        // The first port from 8188 to 8199 not in taken.
        val port = (8188..8199).firstOrNull { it !in taken } ?: throw Exception("No free port for another ComfyUI.")
        args.addAll(listOf("--port", port.toString()))

        // setsid and nohup so it outlives the SSH session.
        exec(m, "cd ${cwd.quoteShell()} && setsid nohup ${exe.quoteShell()} ${args.joinToString(" ") { it.quoteShell() }} > /tmp/comfy$port.log 2>&1 < /dev/null & echo started")

        // Wait up to three minutes for it to answer.
        repeat(90) {
            Thread.sleep(2000)
            // 90 tries two seconds apart is the three-minute wait; any successful reply ends it.
            if (runCatching { get(m, port, "/system_stats") }.isSuccess) return port
        }
        throw Exception(String.format(tr("The second ComfyUI hasn't come up on port %d yet. Its log is /tmp/comfy%d.log on the machine."), port, port))
    }

    /**
     * Wraps in single quotes and writes each quote as '\'' so the shell reads it literally: it's
     * becomes 'it'\''s'.
     */
    private fun String.quoteShell() = "'" + replace("'", "'\\''") + "'"

    // -- watching a job until it has made something --------------------------------

    private val listening = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

    private fun listen(m: Machine, port: Int, base: String) {
        val key = m.id + ":" + port
        if (!listening.add(key)) return
        // The prompt now executing, used for messages and preview frames that carry no prompt_id.
        var current: String? = null
        val ws = base.replaceFirst("http", "ws") + "/ws?clientId=$clientId"
        http.newWebSocket(Request.Builder().url(ws).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                val v = runCatching { JSONObject(text) }.getOrNull() ?: return
                val d = v.optJSONObject("data") ?: JSONObject()
                val pid = d.optString("prompt_id").ifBlank { current }
                when (v.optString("type")) {
                    "execution_start" -> { current = pid; main.post { jobOf(pid)?.takeIf { it.status != "done" }?.status = "running" } }
                    "executing" -> if (d.isNull("node")) {
                        // A null node marks the end of a prompt; only an explicit prompt_id is
                        // finished, not the remembered current one.
                        d.optString("prompt_id").ifBlank { null }?.let { finish(m, it) }
                    } else {
                        current = pid
                        main.post { jobOf(pid)?.takeIf { it.status != "done" }?.status = "running" }
                    }
                    "progress" -> main.post {
                        // The done check keeps late progress messages from setting a finished job
                        // back to running.
                        jobOf(pid)?.takeIf { it.status != "done" }?.let {
                            it.status = "running"; it.value = d.optInt("value"); it.max = d.optInt("max")
                        }
                    }
                    "execution_error" -> {
                        val msg = d.optString("exception_message").trim().ifBlank { "Something went wrong in ComfyUI." }
                        val node = d.optString("node_type")
                        main.post {
                            jobOf(pid)?.let {
                                it.status = "error"
                                it.error = if (node.isBlank()) msg else "$node: $msg"
                            }
                        }
                    }
                    "execution_success" -> pid?.let { finish(m, it) }
                    "execution_interrupted" -> main.post {
                        // An existing error, such as "Cancelled", is not overwritten.
                        jobOf(pid)?.takeIf { it.status != "error" }?.let { it.status = "error"; it.error = tr("Stopped.") }
                    }
                }
            }
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                // Binary frames are the live preview, with an 8 byte header.
                val b = bytes.toByteArray()
                if (b.size > 8 && b[3].toInt() == 1 && b[0].toInt() == 0) {
                    // Decoding skips the 8-byte header; frames that fail to decode are dropped.
                    val bmp = android.graphics.BitmapFactory.decodeByteArray(b, 8, b.size - 8) ?: return
                    val pid = current
                    // When current is unknown the first running job receives the preview.
                    main.post { (jobOf(pid) ?: jobs.firstOrNull { j -> j.status == "running" })?.preview = bmp }
                }
            }
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) { lost() }
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { lost() }
            private fun lost() {
                // Freeing the key lets the next queue to this machine and port open a new socket.
                listening.remove(key)
                // Active jobs here would otherwise never hear how they ended.
                main.post {
                    jobs.filter { it.machineId == m.id && it.port == port && it.active }
                        .forEach { it.status = "error"; it.error = tr("Lost touch with ComfyUI. It may still finish there.") }
                }
            }
        })
    }

    // Through the desktop bridge, progress is asked of the bridge once a second
    // instead of coming over a WebSocket.
    private fun follow(m: Machine, port: Int) {
        val key = m.id + ":" + port
        // Shares the listening set with listen, so one watcher of either kind runs per machine and
        // port.
        if (!listening.add(key)) return
        thread(isDaemon = true, name = "follow-$port") {
            var seen = 0L
            var misses = 0
            while (true) {
                Thread.sleep(1000)
                // A snapshot, since jobs is changed on the main thread while this thread reads it.
                val ours = jobs.toList().filter { it.machineId == m.id && it.port == port && it.active }.map { it.id }
                // The thread ends once no job here is active, or after 121 failed polls in a row.
                if (ours.isEmpty() || misses > 120) { listening.remove(key); return@thread }
                val v = runCatching {
                    // seen sends the last preview sequence this thread has handled.
                    desktopTarget(m).get("/ember/media/progress?port=$port&seen=$seen", seconds = 20).json()
                }.getOrNull()
                if (v == null) { misses++; continue }
                misses = 0
                for (id in ours) {
                    val j = v.optJSONObject("jobs")?.optJSONObject(id) ?: continue
                    when (j.optString("status")) {
                        "done" -> finish(m, id)
                        "error" -> main.post { jobOf(id)?.let { it.status = "error"; it.error = j.optString("error") } }
                        "running" -> main.post { jobOf(id)?.let { it.status = "running"; it.value = j.optInt("value"); it.max = j.optInt("max") } }
                    }
                }
                if (v.has("preview_seq")) {
                    val s = v.optLong("preview_seq")
                    val p = v.optString("preview")
                    val who = v.optString("preview_for")
                    // A preview is decoded only when the sequence has moved on, and shown only if
                    // it belongs to one of these jobs; seen advances either way.
                    if (s != seen) {
                        if (p.isNotBlank() && who in ours)
                            // substringAfter(",") drops a data-URL prefix such as
                            // "data:image/png;base64,"; with no comma the whole string is decoded.
                            runCatching { Base64.decode(p.substringAfter(","), Base64.DEFAULT) }.getOrNull()
                                ?.let { bytes -> android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }
                                ?.let { bmp -> main.post { jobOf(who)?.preview = bmp } }
                        seen = s
                    }
                }
            }
        }
    }

    private val finishing = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

    private fun finish(m: Machine, promptId: String) {
        val job = jobs.toList().firstOrNull { it.id == promptId } ?: return
        // Both "execution_success" and an "executing" with a null node can arrive for one prompt;
        // the finishing set lets only the first fetch outputs.
        if (job.status == "done" || !finishing.add(promptId)) return
        // Off the calling thread: fetching and keeping the outputs takes time.
        thread(isDaemon = true) {
            val res = runCatching { fetchOutputs(m, job) }
            main.post {
                // Result and status are applied on the main thread; keptVersion tells watchers new
                // results were kept.
                res.onSuccess { job.entries = it; job.status = "done"; keptVersion++ }
                    .onFailure { job.status = "error"; job.error = it.plainly("ComfyUI") }
            }
            // Notify how it ended.
            val n = res.getOrNull()?.size ?: 0
            // The body is the error text, or the count: 1 gives "1 result ready", 3 gives "3
            // results ready".
            notify(tr("%s finished").format(job.title),
                res.exceptionOrNull()?.plainly("ComfyUI")
                    ?: (if (n == 1) tr("1 result ready") else String.format(tr("%d results ready"), n)))
        }
    }

    private fun fetchOutputs(m: Machine, j: Job): List<Kept> {
        // One history entry, keyed by the prompt id, lists every node's outputs.
        val h = get(m, j.port, "/api/history/${j.id}")
        val t = target(m, j.port)
        val out = mutableListOf<Kept>()
        val o = h.optJSONObject(j.id)?.optJSONObject("outputs") ?: JSONObject()
        o.keys().asSequence().forEach { node ->
            val n = o.optJSONObject(node) ?: return@forEach
            for (k in listOf("images", "gifs", "videos")) {
                val a = n.optJSONArray(k) ?: continue
                for (i in 0 until a.length()) {
                    val f = a.optJSONObject(i) ?: continue
                    val name = f.optString("filename")
                    if (name.isBlank()) continue
                    val bytes = t.get("/api/view?filename=${enc(name)}" +
                        "&subfolder=${enc(f.optString("subfolder"))}" +
                        "&type=${enc(f.optString("type").ifBlank { "output" })}", seconds = 300).bytes()
                    out.add(Gallery.add(name, bytes, j.title, j.prompt, j.machineName, j.settings))
                }
            }
        }
        // Files with blank names are skipped, so a history with none left ends here.
        if (out.isEmpty())
            throw Exception("It finished, but made nothing to keep. Does the workflow end in a Save or Preview node?")
        return out
    }

    private fun notify(title: String, body: String) {
        val ctx = Store.app
        val nm = ctx.getSystemService(NotificationManager::class.java)
        // Creating an existing channel again leaves its importance unchanged, so doing it on each
        // notification is harmless.
        val ch = NotificationChannel("jobs", tr("Finished jobs"), NotificationManager.IMPORTANCE_DEFAULT)
        nm.createNotificationChannel(ch)
        val open = PendingIntent.getActivity(ctx, 0,
            Intent(ctx, MediaActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_IMMUTABLE)
        val n = Notification.Builder(ctx, "jobs")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // The id comes from the title, so a later notification with the same title replaces the
        // earlier one; any failure to post is ignored.
        runCatching { nm.notify(title.hashCode(), n) }
    }
}
