package com.pelnono.media

/**
 * Only the machine's id is passed on, so callers need a coroutine.
 */
suspend fun scanMachine(machine: Machine) = UI.scan(machine.id)
