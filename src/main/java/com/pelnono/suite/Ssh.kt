package com.pelnono.suite

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.util.Base64

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.KeyFactory
import java.security.Security
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

import net.schmizz.sshj.SSHClient
import net.schmizz.sshj.common.KeyType
import net.schmizz.sshj.transport.TransportException
import net.schmizz.sshj.userauth.UserAuthException
import net.schmizz.sshj.userauth.keyprovider.KeyProvider

import org.bouncycastle.jce.provider.BouncyCastleProvider

// SSH to the user's saved machines. The machine list and this phone's Ed25519
// key come from the pairing app's provider, which is only used when it is a
// trusted Ember; host keys are checked by Pinning.

private const val SSH_FROM = "com.pelnono.chat.pairing"

private val SSH_LIST = Uri.parse("content://$SSH_FROM/ssh")
private val SSH_KEY = Uri.parse("content://$SSH_FROM/sshkey")

private fun sshOk(ctx: Context) = trustedEmber(ctx, SSH_FROM)

/** The saved machines, as the pairing app lists them; empty on any failure. */
fun sshBoxes(ctx: Context): List<SshBox> = runCatching {
    if (!sshOk(ctx)) return@runCatching emptyList()
    val c = ctx.contentResolver.query(SSH_LIST, null, null, null, null)
        ?: return@runCatching emptyList()
    c.use { buildList {
        // Columns are name, host, port, user, in that order.
        while (it.moveToNext()) add(
            SshBox(it.getString(0), it.getString(1), it.getInt(2), it.getString(3))
        )
    } }
}.getOrNull() ?: emptyList()

fun addSshBox(ctx: Context, b: SshBox): Boolean = runCatching {
    if (!sshOk(ctx)) return@runCatching false
    val v = ContentValues().apply {
        put("name", b.name); put("host", b.host); put("port", b.port); put("user", b.user)
    }
    // A null Uri means the provider refused the row.
    ctx.contentResolver.insert(SSH_LIST, v) != null
}.getOrDefault(false)

fun forgetSshBox(ctx: Context, b: SshBox) {
    if (!sshOk(ctx)) return
    // The host and user pair picks the row; failures are ignored.
    runCatching { ctx.contentResolver.delete(SSH_LIST, null, arrayOf(b.host, b.user)) }
}

/** This phone's public key line, or empty when it can't be read. */
fun sshKeyLine(ctx: Context): String = runCatching {
    if (!sshOk(ctx)) return@runCatching null
    ctx.contentResolver.query(SSH_KEY, null, null, null, null)?.use { c ->
        if (c.moveToFirst()) c.getString(2) else null
    }
}.getOrNull() ?: ""

// --- connecting --------------------------------------------------------------

/** Puts BouncyCastle first as the "BC" provider, replacing any other one. */
fun bouncyCastle() {
    // Repeated connects keep the installed instance instead of replacing it each time.
    if (Security.getProvider("BC") is BouncyCastleProvider) return
    // insertProviderAt does nothing when a provider of the same name is already installed, so any
    // other "BC" is removed first.
    Security.removeProvider("BC")
    Security.insertProviderAt(BouncyCastleProvider(), 1)
}

/** A connection failure, in plain words — never a stack. */
fun sshSaid(e: Exception, b: SshBox): String = when (e) {
    is UnknownHostException -> tr("Couldn't find %s").format(b.host)
    is SocketTimeoutException, is ConnectException -> tr("%s didn't answer").format(b.name)
    is UserAuthException ->
        tr("%s didn't accept this phone's key. Add it in Settings → Copy this phone's key.").format(b.name)
    is TransportException -> if (e.message.orEmpty().contains("verify", ignoreCase = true))
        tr("%s isn't the machine it was before (its key changed)").format(b.name)
    else plainly(e, b.name)
    else -> plainly(e, b.name)
}

/**
 * An open, authenticated connection to one of the user's boxes, with this
 * phone's key. Caller disconnects. Throws a plain sentence.
 */
@Throws(Exception::class)
fun sshConnect(ctx: Context, b: SshBox): SSHClient {
    // Must run before the KeyFactory lookup, which asks for the "BC" provider by name.
    bouncyCastle()
    // Key row columns: 0 is the private key (PKCS#8), 1 the public key (X.509), both Base64; 2 is
    // the key line.
    val pair = if (!sshOk(ctx)) null else
        ctx.contentResolver.query(SSH_KEY, null, null, null, null)?.use { c ->
            if (!c.moveToFirst()) null else c.getString(0) to c.getString(1)
        }
    // Null when the provider is untrusted, absent or has no key row.
    if (pair == null)
        throw Exception(tr("Update Ember on this phone to use SSH machines here"))
    val (priv, pub) = pair

    val kf = KeyFactory.getInstance("Ed25519", "BC")
    val dec = { s: String -> Base64.decode(s, Base64.NO_WRAP) }
    val privKey = kf.generatePrivate(PKCS8EncodedKeySpec(dec(priv)))
    val pubKey = kf.generatePublic(X509EncodedKeySpec(dec(pub)))

    val client = SSHClient()
    return try {
        client.addHostKeyVerifier(Pinning(ctx))   // checks the machine's host key
        // Milliseconds: 15 s to connect, 60 s for reads.
        client.connectTimeout = 15_000
        client.timeout = 60_000
        client.connect(b.host, b.port)
        client.connection.keepAlive.keepAliveInterval = 20   // keep idle links open
        client.authPublickey(b.user, object : KeyProvider {
            override fun getPrivate() = privKey
            override fun getPublic() = pubKey
            override fun getType() = KeyType.ED25519
        })
        client
    } catch (e: Exception) {
        // Closes the half-open client so a failed connect or login doesn't leak its socket; the
        // caller only disconnects clients that are returned.
        runCatching { client.disconnect() }
        // The original exception is dropped, so callers only ever see the plain sentence from
        // sshSaid.
        throw Exception(sshSaid(e, b))
    }
}
