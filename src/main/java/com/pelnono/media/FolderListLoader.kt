package com.pelnono.media

/** Lists one folder; Result so failure is data, never an active throw. */
internal class FolderListLoader(private val machine: Machine, private val path: String) {
    /**
     * Any exception from listing comes back as a failed Result instead of propagating.
     */
    suspend fun load(): Result<Folders.Listing> =
        runCatching { Folders.list(machine, path) }
}
