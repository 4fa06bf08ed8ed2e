package com.pelnono.media

import java.net.DatagramSocket
import java.net.Inet4Address
import java.net.InetAddress
import java.net.Socket

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

import okhttp3.Request

import com.pelnono.suite.tr
import org.json.JSONObject

/**
 * Finds the AI machines on the home network: scans each private /24 the phone
 * is on for known AI ports, names ComfyUI hits by the device string from their
 * system_stats, and flags hosts running Ember Desktop on :8787.
 */
object Nearby {
    private val PORTS = listOf(8188, 8189, 8000, 7860, 7801, 9090, 11434, 8787)
    val PORT_NAMES = mapOf(8188 to "ComfyUI", 8189 to "ComfyUI", 8000 to "ComfyUI",
        7860 to "Web UI", 7801 to "SwarmUI", 9090 to "InvokeAI", 11434 to "Ollama")

    data class Found(val host: String, val name: String, val ports: List<Int>, val emberDesktop: Boolean)

    private fun private4(a: InetAddress) =
        a is Inet4Address && a.isSiteLocalAddress

    /** Private IPv4 addresses of the phone, one per /24, the routed interface's first. */
    private fun homeNetworks(): List<ByteArray> {
        val mine = mutableListOf<ByteArray>()
        runCatching {
            // Connecting a UDP socket sends nothing but picks the local address of the routed interface.
            DatagramSocket().use { s ->
                s.connect(InetAddress.getByName(System.getProperty("ember.probe") ?: "1.1.1.1"), 80)
                if (private4(s.localAddress)) mine += s.localAddress.address
            }
        }
        runCatching {
            for (ni in java.net.NetworkInterface.getNetworkInterfaces())
                for (a in ni.inetAddresses) {
                    // Only the first address per /24 is kept, so the routed one found above wins.
                    if (private4(a) && mine.none { it.copyOf(3) contentEquals a.address.copyOf(3) })
                        mine += a.address
                }
        }
        return mine
    }

    private fun open(ip: String, port: Int) = runCatching {
        Socket().use { it.connect(java.net.InetSocketAddress(ip, port), 500) }
        true
    }.getOrDefault(false)

    suspend fun find(): List<Found> = withContext(Dispatchers.IO) {
        val nets = homeNetworks().ifEmpty {
            throw Exception("Connect to your home Wi-Fi to find the machines on it.")
        }
        val checks = mutableListOf<Pair<String, Int>>()
        for (bs in nets) {
            // Bytes are signed, so masking turns -64 into 192.
            val o = bs.map { it.toInt() and 0xff }
            for (last in 1..254) {
                // The phone's own address is skipped.
                if (last == o[3]) continue
                val ip = "${o[0]}.${o[1]}.${o[2]}.$last"
                for (p in PORTS) checks += ip to p
            }
        }

        // 384 connects at once with a 500 ms timeout: one /24 gives 253 × 8 = 2024 checks, about 6
        // rounds, roughly 3 s at worst.
        val wide = Dispatchers.IO.limitedParallelism(384)
        val hits: List<Pair<String, Int>> = kotlinx.coroutines.coroutineScope {
            checks.map { (ip, port) -> async(wide) { if (open(ip, port)) ip to port else null } }
                .awaitAll().filterNotNull()
        }

        hits.groupBy({ it.first }, { it.second }).map { (ip, ports) ->
            val ports = ports.sorted().toMutableList()
            var name = ""
            // The first ComfyUI port that answers names the machine; the leading device id is dropped.
            for (p in ports.filter { it in listOf(8188, 8189, 8000) }) {
                // A failed request or non-JSON reply moves on to the next ComfyUI port.
                val v = runCatching {
                    within(3).newCall(Request.Builder().url("http://$ip:$p/system_stats").build())
                        .execute().text().let { JSONObject(it) }
                }.getOrNull() ?: continue
                val s = v.optJSONArray("devices")?.optJSONObject(0)?.optString("name") ?: ""
                // "id0 Card Name : mode" becomes "Card Name"; an empty or missing device name
                // leaves name empty for the fallback below.
                name = s.split(" : ").first().dropWhile { it != ' ' }.trim()
                break
            }
            val ember = 8787 in ports
            // 8787 is dropped from the reported ports, so a host with only Ember Desktop ends with
            // an empty list.
            ports.remove(8787)
            if (name.isEmpty()) {
                name = if (ports.isEmpty()) tr("PC with Ember Desktop") else String.format(tr("AI machine at %s"), ip)
            }
            Found(ip, name, ports, ember)
        }.sortedByDescending { it.ports.size }
    }
}
