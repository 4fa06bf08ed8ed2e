package com.pelnono.suite

import android.content.Context
import android.util.Base64
import java.security.PublicKey
import net.schmizz.sshj.common.KeyType
import net.schmizz.sshj.transport.verification.HostKeyVerifier

/**
 * Trust on first use: the first host key a machine shows is pinned in the "ssh_pins" preferences,
 * and a different key from it later is refused.
 */
class Pinning(private val ctx: Context) : HostKeyVerifier {
    private val pins get() = ctx.getSharedPreferences("ssh_pins", 0)
    private fun at(host: String, port: Int) = "pin_${host.lowercase()}:$port"

    override fun verify(hostname: String, port: Int, key: PublicKey): Boolean {
        val seen = "${KeyType.fromKey(key)} ${Base64.encodeToString(key.encoded, Base64.NO_WRAP)}"
        val pinned = pins.getString(at(hostname, port), null)
        if (pinned == null) pins.edit().putString(at(hostname, port), seen).apply()
        return pinned == null || pinned == seen
    }

    /** The pinned key's type, so the machine is asked for that kind of key again. */
    override fun findExistingAlgorithms(hostname: String, port: Int): List<String> =
        pins.getString(at(hostname, port), null)?.let { listOf(it.substringBefore(' ')) } ?: emptyList()
}
