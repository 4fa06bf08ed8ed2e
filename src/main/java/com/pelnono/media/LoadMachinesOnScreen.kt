/*
 * Forwards to UI.loadMachines to load the machine list.
 */
package com.pelnono.media

fun loadMachinesOnScreen() {
    UI.loadMachines()
}
