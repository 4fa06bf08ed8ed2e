package com.pelnono.media

import androidx.compose.runtime.Composable

@Composable
fun MakeScreen(kind: String) {
    Empty("Gen Image")
}
