package com.pelnono.media

import androidx.compose.runtime.DisposableEffectResult

/** Reloads the machines when the settings screen is disposed. */
class SettingsDisposable : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition, so the machines are read again afterwards.
     */
    override fun dispose() {
        UI.loadMachines()
    }
}
