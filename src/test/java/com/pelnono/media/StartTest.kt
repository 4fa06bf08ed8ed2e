package com.pelnono.media

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val app = createAndroidComposeRule<MediaActivity>()

    @Test fun eachMenuRowOpensItsScreen() {
        for ((tab, title) in listOf("machines" to "Machines", "assets" to "Assets", "step" to "Step by step")) {
            app.onNodeWithContentDescription("Menu").performClick()
            app.onNode(hasText(title) and hasClickAction()).performClick()
            app.waitForIdle()
            assertEquals(tab, UI.tab)
        }
    }
}
