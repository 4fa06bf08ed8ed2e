package com.pelnono.media

import androidx.compose.runtime.Composable

@Composable
fun SettingsScreen() {
    Empty("Settings")
}
