/*
 * Builds the grid header as one top-aligned column: a button that goes to "recent", then source
 * and type selectors that write the picked key straight into AssetsState.
 */
package com.pelnono.media

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The scrolling header above the library grid: shortcut to the recent-jobs
 * screen plus the source and type filters. */
@Composable
fun LazyGridItemScope.AssetsHeader(from: String, filter: String) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Btn("Recent jobs", Modifier.padding(bottom = 8.dp)) { UI.go("recent") }
        // "phone" always comes first, followed by each entry of UI.machines keyed by its id;
        // `from` marks the current pick.
        Seg(listOf("phone" to "This phone") + UI.machines.map { it.id to it.name }, from) { AssetsState.from = it }
        Seg(listOf("all" to "All", "image" to "Images", "video" to "Videos"), filter) { AssetsState.filter = it }
    }
}
