package com.pelnono.media

import androidx.compose.runtime.Composable

@Composable
fun RecentScreen() {
    Empty("Recent jobs")
}
