/*
 * Starts Comfy's second server for the machine, passing every scanned tool's port in list order.
 */
package com.pelnono.media

fun secondComfyServer(machine: Machine, scan: Scan): Int = Comfy.startSecond(
    machine,
    scan.tools.map { it.port },
)
