package com.pelnono.media

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Lists one folder and lands the Result in the cache. */
internal class LoadListingEffect(
    private val key: String,
    private val machine: Machine,
    private val path: String,
) {
    suspend fun run() {
        val listing = AssetsState.listing
        // Listing runs on the IO dispatcher, keeping folder access off the main thread.
        val result = withContext(Dispatchers.IO) {
            FolderListLoader(machine, path).load()
        }
        // Failures are stored too, so they stay cached until removed.
        listing[key] = result
    }
}
