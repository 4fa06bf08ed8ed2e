/*
 * Holds the app's shared Compose state: the current tab, the known machines and which one is
 * picked, each machine's latest scan, the nearby search and the gallery. Callers run loadMachines
 * to fill the list before scan, which looks machines up by id.
 */
package com.pelnono.media

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.setValue
import com.pelnono.suite.plainly

/** App-wide UI state. */
object UI {
    var tab by mutableStateOf("image")

    /** Port of the tool the current tab points at; 0 for none. */
    var queuePort by mutableStateOf(0)

    var machines by mutableStateOf(listOf<Machine>())
    var machineId by mutableStateOf("")
    val scans = mutableStateMapOf<String, Scan>()
    val scanning = mutableStateMapOf<String, Boolean>()
    /** Kept items from the gallery. */
    var gallery by mutableStateOf(listOf<Kept>())

    /**
     * Null when machineId matches no loaded machine, for example while it is still "".
     */
    val machine get() = machines.firstOrNull { it.id == machineId }
    /**
     * Empty when the machine has never been scanned.
     */
    fun comfysOf(id: String) = scans[id]?.tools.orEmpty().filter { it.kind == "comfyui" }

    fun loadMachines() {
        machines = Store.machines()
        // If the picked id is gone from the reloaded list, falls back to the first machine, or to
        // "" when the list is empty.
        if (machine == null) machineId = machines.firstOrNull()?.id.orEmpty()
    }

    fun pick(id: String) {
        machineId = id
        // Also saves the pick to Store under the key "machine".
        Store.remember("machine", id)
    }

    fun loadGallery() { gallery = Gallery.list() }

    /** Machines found on the network nearby. */
    var nearby by mutableStateOf<List<Nearby.Found>?>(null)
    var nearbyProblem by mutableStateOf("")
    var finding by mutableStateOf(false)
    val startingSecond = mutableStateMapOf<String, Boolean>()
    val startingComfy = mutableStateMapOf<String, Int>()

    var note by mutableStateOf("")

    suspend fun scan(id: String) {
        // An unknown id returns without changing any state.
        val m = machines.firstOrNull { it.id == id } ?: return
        scanning[id] = true
        try { scans[id] = scanMachine(m) }
        catch (e: Throwable) { scans[id] = Scan(emptyList(), "", 0.0, false, plainly(e, m.name)) }
        // Reached after both success and failure, because every Throwable is caught above.
        scanning[id] = false
        Make.forget(id)
    }

    /** Switch to tab [t]; [port] picks a tool's port, `0` for none. */
    fun go(t: String, port: Int = 0) {
        tab = t
        queuePort = port
    }
}
