/*
 * Opens the given Material 3 drawer, suspending until the open call returns.
 */
package com.pelnono.media

import androidx.compose.material3.DrawerState

suspend fun openDrawer(drawer: DrawerState) = drawer.open()
