package com.pelnono.media

import com.pelnono.suite.plainly
import com.pelnono.suite.tr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Starts the second ComfyUI on the IO dispatcher, then reports its port and rescans the machine.
internal suspend fun startSecondComfy(machine: Machine, scan: Scan) {
    // Any failure from starting the server becomes a user note instead of propagating to the
    // caller.
    runCatching {
        withContext(Dispatchers.IO) { secondComfyServer(machine, scan) }
    }.onSuccess { port ->
        UI.note = tr("The second ComfyUI is running on port %d.").format(port)
        // The starting flag is cleared on both outcomes, so the machine is never left marked as
        // starting.
        UI.startingSecond[machine.id] = false
        UI.scan(machine.id)
    }.onFailure {
        UI.startingSecond[machine.id] = false
        UI.note = plainly(it, machine.name)
    }
}
