/*
 * Loads machines first, then the gallery, both through UI, in that order.
 */
package com.pelnono.media

fun loadMachinesAndGallery() {
    UI.loadMachines()
    UI.loadGallery()
}
