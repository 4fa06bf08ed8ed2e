package com.pelnono.media

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** Try again = forget the cached failure for this key. */
internal class RetryButton(private val key: String) {
    @Composable fun ColumnScope.Content() {
        // Removes this key's cached Result; no loading happens in this click.
        Btn("Try again") { AssetsState.listing.remove(key) }
    }
}
