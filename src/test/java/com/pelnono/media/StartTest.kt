/*
 * Opens each screen from the menu drawer, one tab and title pair at a time, and checks that UI.tab
 * then names that tab.
 */
package com.pelnono.media

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.pelnono.standins.StandIns
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * StandIns.Rule isn't applied in this class; only the app is started.
     */
    @get:Rule val app = StandIns.app()

    @Test fun eachMenuRowOpensItsScreen() {
        for ((tab, title) in listOf("step" to "Step by step", "image" to "Gen Image", "video" to "Gen Video", "assets" to "Assets",
            "queue" to "Queue", "machines" to "Machines", "settings" to "Settings", "props" to "Prop Split")) {
            // The menu is opened again for every pair.
            app.onNodeWithContentDescription("Menu").performClick()
            // The drawer is laid over the screen, so its row is the last node with the title.
            app.onAllNodes(hasText(title) and hasClickAction()).onLast().performClick()
            app.waitForIdle()
            // UI.tab must equal the key paired with the title, for example "props" for Prop Split.
            assertEquals(tab, UI.tab)
        }
    }
}
