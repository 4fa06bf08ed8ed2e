package com.pelnono.media

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** The stated cover shape for a folder we're listing right now. */
internal class OpeningItem(
    private val key: String,
    private val machine: Machine,
    private val path: String,
) {
    @Composable fun LazyGridItemScope.Item() {
        // Keyed on key, so the listing starts once per folder and is cancelled if this item leaves
        // composition.
        LaunchedEffect(key) { LoadListingEffect(key, machine, path).run() }
        Empty("Opening…")
    }
}
