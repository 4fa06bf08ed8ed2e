package com.pelnono.media

import androidx.compose.runtime.MutableState

/** Opens a kept item in the viewer. */
class SetKeptViewing(
    private val kept: Kept,
    private val viewing: MutableState<Viewing?>,
) : () -> Unit {
    override fun invoke() {
        // Replaces whatever the viewer currently shows with this kept item.
        viewing.value = Viewing.Kept(kept)
    }
}
