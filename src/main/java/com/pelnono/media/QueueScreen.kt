package com.pelnono.media

import androidx.compose.runtime.Composable

@Composable
fun QueueScreen() {
    Empty("Queue")
}
