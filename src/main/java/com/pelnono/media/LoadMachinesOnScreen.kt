package com.pelnono.media

/**
 * Thin wrapper around UI.loadMachines with no extra logic.
 */
private fun loadMachinesOnScreen() {
    UI.loadMachines()
}
