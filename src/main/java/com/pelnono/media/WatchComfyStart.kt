/*
 * Starts ComfyUI on a machine's port, then rescans every four seconds, up to 45 times (about three
 * minutes), until that port shows ComfyUI.
 */
package com.pelnono.media

import com.pelnono.suite.plainly
import com.pelnono.suite.tr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun watchComfyStart(m: Machine, s: Scan, port: Int) {
    // A failed start only sets the note; polling still runs.
    runCatching { withContext(Dispatchers.IO) { startComfyOnMachine(m, port) } }
        .onFailure { UI.note = it.plainly(m.name) }
    // Poll for up to 45 rounds until ComfyUI shows up on the requested port
    for (attempt in 0 until 45) {
        delay(4_000)
        val fresh = runCatching { scanMachine(m) }.getOrNull()
        if (fresh?.tools?.any { it.kind == "comfyui" && it.port == port } == true) {
            // Keeps the status from the earlier scan, with tools from the fresh one.
            UI.scans[m.id] = fresh.copy(status = s.status)
            UI.note = String.format(tr("ComfyUI is running on %d."), port); break
        }
    }
    // Runs whether or not ComfyUI appeared, then a full rescan follows.
    UI.startingComfy.remove(m.id)
    UI.scan(m.id)
}
