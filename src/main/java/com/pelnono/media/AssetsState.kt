package com.pelnono.media

import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.sync.Semaphore

/**
 * In-memory asset gallery state for the Assets tab, keyed by server id.
 */
object AssetsState {
    /**
     * One value shared by all servers, unlike the maps below, which are keyed by server id.
     */
    var from by mutableStateOf("phone")
    var filter by mutableStateOf("all")

    // ComfyUI history, kept as fully parsed results per server.
    val made = mutableStateMapOf<String, Result<Pair<Int, List<Comfy.Made>>>>()

    // Selected folder path per server.
    val folder = mutableStateMapOf<String, String>()

    /**
     * Folder listing per server; a failed load is kept as a failure Result.
     */
    val listing = mutableStateMapOf<String, Result<Folders.Listing>>()

    // Decoded grid tiles.
    val thumbs = mutableStateMapOf<String, Bitmap>()

    // Caps how many grid-tile decodes run at once.
    val gate = Semaphore(4)
}
