/*
 * Suspends while UI scans the given machine, passing only its id.
 */
package com.pelnono.media

suspend fun scanMachineFromMenu(machine: Machine) = UI.scan(machine.id)
