/*
 * Forwards a machine and port to Folders.startComfy, returning its result.
 */
package com.pelnono.media

internal fun startComfyOnMachine(m: Machine, port: Int) = Folders.startComfy(m, port)
