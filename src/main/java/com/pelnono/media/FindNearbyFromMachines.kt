/*
 * Suspending wrapper that delegates to findNearby and returns its result unchanged.
 */
package com.pelnono.media

suspend fun findNearbyFromMachines() = findNearby()
