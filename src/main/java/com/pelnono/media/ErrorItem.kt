package com.pelnono.media

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.pelnono.suite.plainly

/** The plain cover shape for a whole folder that wouldn't open. */
internal class ErrorItem(
    private val error: Throwable,
    private val machine: Machine,
    private val key: String,
) {
    @Composable fun LazyGridItemScope.Item() {
        // The error is phrased via plainly with the machine's name.
        Empty("Couldn't open it", error.plainly(machine.name)) {
            // Retry clears only this folder's cached entry, not other keys.
            RetryButton(key).run { Content() }
        }
    }
}
