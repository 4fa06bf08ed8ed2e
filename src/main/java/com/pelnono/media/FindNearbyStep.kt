/*
 * Wraps the findNearby call as an internal suspending step.
 */
package com.pelnono.media

internal suspend fun findNearbyStep() {
    findNearby()
}
