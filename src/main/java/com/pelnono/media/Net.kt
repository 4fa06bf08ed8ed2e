package com.pelnono.media

import com.pelnono.suite.HttpProblem
import com.pelnono.suite.sshConnect
import com.pelnono.suite.tr
import net.schmizz.sshj.connection.channel.direct.Parameters
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** The relay; the "ember.bridge" setting points it elsewhere. */
val BRIDGE: String = System.getProperty("ember.bridge") ?: "https://relay.example/bridge"

val http: OkHttpClient = OkHttpClient.Builder()
    .connectTimeout(5, TimeUnit.SECONDS)
    .readTimeout(60, TimeUnit.SECONDS)
    .build()

val JSON_TYPE = "application/json".toMediaType()

/** [http] with its own deadline for the whole call and for reads. */
fun within(seconds: Long): OkHttpClient = http.newBuilder()
    .callTimeout(seconds, TimeUnit.SECONDS)
    .readTimeout(seconds, TimeUnit.SECONDS)
    .build()

// ── replies ──────────────────────────────────────────────────────────────────

/** A tool's reply: the JSON body, or why not. */
fun Response.json(): JSONObject = use { r ->
    val v = r.body?.string().orEmpty().let { runCatching { JSONObject(it) }.getOrNull() }
    if (!r.isSuccessful) {
        val err = v?.opt("error")
        val msg = (err as? JSONObject)?.optString("message")?.takeIf { it.isNotBlank() }
            ?: (err as? String)
        // A comfyError message takes precedence; otherwise "error" may be an object with a message
        // or a plain string.
        throw HttpProblem(r.code, comfyError(v) ?: msg)
    }
    // A successful reply whose body is empty or isn't JSON gives an empty object.
    v ?: JSONObject()
}

fun Response.text(): String = use { r ->
    val body = r.body?.string().orEmpty()
    if (!r.isSuccessful) throw HttpProblem(r.code)
    body
}

fun Response.bytes(): ByteArray = use { r ->
    if (!r.isSuccessful) {
        val v = runCatching { JSONObject(r.body?.string().orEmpty()) }.getOrNull()
        throw HttpProblem(r.code, v?.optJSONObject("error")?.optString("message")?.takeIf { it.isNotBlank() })
    }
    r.body?.bytes() ?: ByteArray(0)
}

// ── routes ───────────────────────────────────────────────────────────────────

/**
 * Speaking over the relay doesn't mean your PC is far away.  If it's on the
 * same wifi, its direct address is tried first.
 */
private val routes = ConcurrentHashMap<String, Triple<String, Boolean, Long>>()

/**
 * Any failure, including a timeout, counts as no answer.
 */
private fun hello(m: Machine, base: String, seconds: Long): JSONObject? = try {
    val call = within(seconds).newCall(
        Target(base, null, m.key, m.device, m.deviceName).req("/ember/media/hello").build(),
    )
    val r = call.execute()
    // A failed status is closed here rather than passed to json(), which would throw.
    if (!r.isSuccessful) { r.close(); null } else r.json()
} catch (_: Throwable) { null }

/** The route to the machine's Ember Desktop and whether it goes through the
 *  relay. Cached a minute. */
fun desktopBase(m: Machine): Pair<String, Boolean> {
    // Entries younger than 60,000 ms are reused, so a route found at 0 ms is reused until 59,999
    // ms.
    routes[m.id]?.let { (base, away, at) ->
        if (System.currentTimeMillis() - at < 60_000) return base to away
    }
    val route = findRoute(m)
    routes[m.id] = Triple(route.first, route.second, System.currentTimeMillis())
    return route
}

private fun findRoute(m: Machine): Pair<String, Boolean> {
    // A base without "/p/" is already a direct address, so it never goes through the relay.
    if ("/p/" !in m.base) return m.base to false

    // One at a time, two seconds each.
    // Nothing answering just falls through to the relay.
    for (host in Store.lan(m.id)) {
        if (hello(m, host, 2) != null) return host to false
    }

    val r = try {
        within(20).newCall(
            Target(m.base, null, m.key, m.device, m.deviceName).req("/ember/media/hello").build(),
        ).execute()
    } catch (_: Throwable) {
        // Only connection failures land here; HTTP error replies are handled below.
        throw Exception(tr("Couldn't reach %s. Is it on, with Ember open?").format(m.name))
    }
    if (!r.isSuccessful) {
        val code = r.code
        val msg = runCatching {
            JSONObject(r.body?.string().orEmpty()).optJSONObject("error")?.optString("message")
        }.getOrNull()
        r.close()
        throw Exception(
            when (code) {
                404 -> tr("%s's Ember is too old for Ember Media. Update it.").format(m.name)
                503 -> tr("%s isn't online. Open Ember on it.").format(m.name)
                else -> if (msg.isNullOrBlank()) tr("%s said no (%d).").format(m.name, code) else msg
            },
        )
    }
    val hosts = r.json().optJSONArray("lan")?.let { a ->
        (0 until a.length()).map { a.optString(it) }.filter { it.isNotBlank() }
    } ?: emptyList()
    // Replaces the remembered list even when the reply lists no hosts.
    Store.lan(m.id, hosts)
    for (host in hosts) {
        if (hello(m, host, 2) != null) return host to false
    }
    // The relay route is cached like any other, so LAN hosts are not retried for a minute.
    return m.base to true
}

// ── SSH ──────────────────────────────────────────────────────────────────────

private val conns = ConcurrentHashMap<String, Conn>()

fun forgetRoute(id: String) { routes.remove(id) }

fun forgetConn(id: String) { conns.remove(id)?.let { runCatching { it.client.disconnect() } } }

private fun conn(m: Machine): Conn {
    conns[m.id]?.takeIf { it.client.isConnected && it.client.isAuthenticated }?.let { return it }
    // Checked again under the lock so two threads that both missed the cache don't each open a
    // connection; the last one stored would win and the other would be left open.
    return synchronized(conns) {
        conns[m.id]?.takeIf { it.client.isConnected && it.client.isAuthenticated }?.let { return it }
        val c = Conn(sshConnect(Store.app, m.ssh ?: throw Exception("That machine has no SSH details.")))
        conns[m.id] = c
        c
    }
}

/** Where a machine's tool answers on this device: through Ember Desktop when
 *  the machine is linked through it, through an SSH tunnel when it has SSH
 *  details, and at its host otherwise. */
fun target(m: Machine, port: Int): Target = when {
    m.throughEmber -> desktopBase(m).let { (base, away) ->
        Target("$base/ember/media/tool/$port", base, m.key, m.device, m.deviceName, away)
    }
    m.ssh != null -> Target("http://127.0.0.1:${localPort(m, port)}")
    else -> Target("http://${m.host.trim()}:$port")
}

/** Ember Desktop itself, for machines linked through it. */
fun desktopTarget(m: Machine): Target {
    if (!m.throughEmber) throw Exception("Folders open on machines linked through Ember.")
    val (base, away) = desktopBase(m)
    return Target(base, base, m.key, m.device, m.deviceName, away)
}

/** The local port tunnelled over SSH to a remote one, started if it isn't open. */
private fun localPort(m: Machine, remote: Int): Int {
    val c = conn(m)
    // Reuses the forward already listening for this remote port.
    c.forwards[remote]?.let { return it }

    // Is anything listening there?  Ask by connecting, and hang up.
    runCatching { c.client.newDirectConnection("127.0.0.1", remote).close() }
        .onFailure { throw Exception(tr("Nothing on port %d").format(remote)) }

    val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    val local = server.localPort
    // Forward from a socket bound here; once listening ends, drop the forward
    // and close the socket.
    thread(name = "tunnel-$remote", isDaemon = true) {
        runCatching {
            c.client.newLocalPortForwarder(
                Parameters(
                    "127.0.0.1", local, "127.0.0.1", remote,
                ),
                server,
            ).listen()
        }
        c.forwards.remove(remote)
        runCatching { server.close() }
    }
    c.forwards[remote] = local
    return local
}

/** Run something on the machine and read its output. */
fun exec(m: Machine, command: String, seconds: Long = 8): String {
    val session = conn(m).client.startSession()
    try {
        val cmd = session.exec(command)
        val out = StringBuilder()
        val reader = thread(isDaemon = true) {
            runCatching { cmd.inputStream.bufferedReader().readText().let(out::append) }
        }
        // Waits at most `seconds`. Output is appended only after the whole stream has been read,
        // so a command still running at the deadline returns an empty string.
        reader.join(seconds * 1000)
        // Closing the command ends the read on the reader thread if it is still blocked.
        runCatching { cmd.close() }
        return out.toString()
    } finally {
        runCatching { session.close() }
    }
}

// ── Ember sign-in (for linking a PC to this device) ─────────────────────────

/** Sign in with an Ember account and return the `<pc>.<code>` ref of the PC
 *  linked to it. */
fun emberSignIn(email: String, password: String): String {
    val client = within(20)
    val login = Request.Builder()
        .url("$BRIDGE/account/signin")
        .post(JSONObject().put("email", email.trim()).put("password", password).toString().toRequestBody(JSON_TYPE))
        .build()
    // The HTTP status is not checked here; a failed sign-in shows up as a missing token in the
    // parsed body.
    val session = client.newCall(login).execute().use {
        runCatching { JSONObject(it.body?.string().orEmpty()) }.getOrDefault(JSONObject())
    }
    val token = session.optString("token")
    if (token.isBlank()) {
        throw Exception(
            session.optJSONObject("error")?.optString("message")?.takeIf { it.isNotBlank() }
                ?: session.optString("error").ifBlank { "Couldn't sign in." },
        )
    }

    val pc = client.newCall(
        Request.Builder().url("$BRIDGE/account/pc").header("Authorization", "Bearer $token").build(),
    ).execute().use { runCatching { JSONObject(it.body?.string().orEmpty()) }.getOrDefault(JSONObject()) }

    val id = pc.optString("pc").takeIf { it.isNotBlank() }
    val code = pc.optString("code").takeIf { it.isNotBlank() }
    if (id == null || code == null) {
        throw Exception("This account has no PC linked yet. Sign in to the same account in Ember Desktop on your PC.")
    }
    return "$id.$code"
}
