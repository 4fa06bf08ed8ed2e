/*
 * Closes the given Material 3 drawer, suspending until the close call returns.
 */
package com.pelnono.media

import androidx.compose.material3.DrawerState

suspend fun closeDrawer(drawer: DrawerState) = drawer.close()
