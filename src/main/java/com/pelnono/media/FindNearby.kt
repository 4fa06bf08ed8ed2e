package com.pelnono.media

import com.pelnono.suite.plainly
import com.pelnono.suite.tr

/** Looks for machines on the Wi-Fi: those not added yet land in [UI.nearby], or the reason in [UI.nearbyProblem]. */
suspend fun findNearby() {
    UI.finding = true
    UI.nearbyProblem = ""
    runCatching { Nearby.find() }.onSuccess { found ->
        val fresh = found.filter { f -> UI.machines.none { it.host == f.host || it.base.contains("//${f.host}:") } }
        UI.nearby = fresh
        if (found.isEmpty()) UI.nearbyProblem = tr("Nothing found on this Wi-Fi. Is the machine on, with ComfyUI running, and on the same Wi-Fi as this phone?")
        else if (fresh.isEmpty()) UI.nearbyProblem = tr("Everything on your Wi-Fi is added already.")
    }.onFailure { UI.nearby = null; UI.nearbyProblem = plainly(it) }
    UI.finding = false
}
