/*
 * Runs UI.scan using the id of the given machine.
 */
package com.pelnono.media

suspend fun scanFromCard(m: Machine) = UI.scan(m.id)
