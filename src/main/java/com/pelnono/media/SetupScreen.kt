package com.pelnono.media

import androidx.compose.runtime.Composable

@Composable
fun SetupScreen() {
    Empty("Step by step")
}
