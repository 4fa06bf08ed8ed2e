package com.pelnono.media

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import java.io.File
import com.pelnono.standins.StandIns
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Stand-in for the phone (no device can be had here): starts the app under Robolectric,
 * with the other stand-ins started and the Ember app's provider stand-in registered, and writes
 * a PNG of the opening screen and of each menu screen into the folder named by -Dshots
 * (target/shots by default). Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h820dp-xhdpi")
class StartApp {
    @get:Rule(order = 0) val ember = StandIns.Rule()
    @get:Rule(order = 1) val app = StandIns.app()

    private fun shot(dir: File, name: String) {
        app.waitForIdle()
        app.runOnUiThread { StandIns.shot(app.activity, File(dir, "$name.png")) }
    }

    @Test fun start() {
        val dir = File(System.getProperty("shots") ?: "target/shots").apply { mkdirs() }
        shot(dir, "0-start")
        app.onNodeWithContentDescription("Menu").performClick()
        shot(dir, "1-menu")
        app.onNodeWithContentDescription("Menu").performClick()
        listOf("step", "image", "video", "assets", "queue", "machines", "settings", "props").forEachIndexed { i, tab ->
            app.runOnUiThread { UI.go(tab) }
            // What the screen reads from the machines first: its scan, and ComfyUI's workflows.
            app.waitUntil(60_000) {
                ShadowLooper.idleMainLooper()
                UI.scanning.values.none { it } && (tab !in listOf("image", "video") || Make.data.values.any { it.isSuccess })
            }
            shot(dir, "${i + 2}-$tab")
        }
    }
}
