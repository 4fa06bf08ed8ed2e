package com.pelnono.media

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.pelnono.standins.StandIns
import com.pelnono.suite.sshBoxes
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The jobs that need a network of their own. They run only in the namespaces that stubs/bin/java
 * makes (surefire's "wifi" execution): there the Wi-Fi holds just the home network's ComfyUI, and
 * the SSH box sees no process but this run's.
 */
@RunWith(RobolectricTestRunner::class)
class WifiTest {
    @get:Rule(order = 0) val ember = StandIns.Rule()
    @get:Rule(order = 1) val app = StandIns.app()

    private fun tap(text: String, inCard: String? = null) {
        val onScreen = hasText(text) and hasClickAction() and hasAnyAncestor(hasScrollAction())
        app.onNode(if (inCard == null) onScreen else onScreen and hasAnyAncestor(hasText(inCard))).performScrollTo().performClick()
    }
    private fun waitFor(ms: Long = 30_000, done: () -> Boolean) =
        app.waitUntil(timeoutMillis = ms) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); done() }

    // Never sweep this machine's own network: only where stubs/bin/java has set the probe address.
    // Then from a tab that scans nothing, so that the Machines tab loads afresh (UI outlives each test's activity).
    @Before fun inNamespaces() {
        assumeTrue(System.getProperty("ember.probe") != null)
        app.runOnUiThread { UI.go("settings") }
        app.waitForIdle()
    }

    @Test fun findsTheHomeMachineOnTheWifiAndAddsIt() {
        app.runOnUiThread { UI.go("machines") }
        tap("Find machines on my Wi-Fi")
        waitFor { !UI.finding }
        app.onNodeWithText("10.77.0.3 · ComfyUI port 8188").assertExists()
        tap("Add")
        assertEquals(listOf("10.77.0.3" to listOf(8188)), Store.own().map { it.host to it.ports })
        tap("Find machines on my Wi-Fi")
        waitFor { !UI.finding }
        assertEquals("Everything on your Wi-Fi is added already.", UI.nearbyProblem)
    }

    @Test fun startsASecondComfyUiOverSshWhereTheMemoryAllows() {
        // The provider stand-in's SSH box, this machine's sshd.
        val box = sshBoxes(app.activity).single()
        app.runOnUiThread { UI.go("machines") }
        tap("Check again", inCard = box.name)
        val id = "ssh:${box.user}@${box.host}:${box.port}"
        waitFor { UI.scanning[id] == false }
        app.onNodeWithText("${box.name} has 48 GB of memory").assertExists()
        tap("Start a second ComfyUI")
        app.onNodeWithText("Starting a second ComfyUI on ${box.name}…").assertExists()
        waitFor(200_000) { UI.startingSecond[id] == false && UI.scanning[id] == false }
        val second = UI.comfysOf(id).map { it.port }.filter { it != StandIns.COMFY }
        assertEquals("The second ComfyUI is running on port ${second.single()}.", UI.note)
        File("/tmp/comfy${second.single()}.log").delete()
    }
}
