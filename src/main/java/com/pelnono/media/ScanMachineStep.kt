/*
 * Suspending step that has UI rescan the given machine by its id.
 */
package com.pelnono.media

internal suspend fun scanMachineStep(machine: Machine) {
    UI.scan(machine.id)
}
