/*
 * Suspends while UI.scan runs for the machine with this id.
 */
package com.pelnono.media

suspend fun editMachineScan(id: String) = UI.scan(id)
