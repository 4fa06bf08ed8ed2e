/*
 * Shows Menu in a column and gives it a callback that closes the drawer in a coroutine, without
 * waiting for the close to finish.
 */
package com.pelnono.media

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ColumnScope.MenuSheetContent(scope: CoroutineScope, drawer: DrawerState) {
    val go = remember(scope, drawer) {
        {
            scope.launch { drawer.close() }
            // Yields Unit so the lambda is () -> Unit, not returning the launched Job.
            Unit
        }
    }

    Menu(
        go,
    )
}
